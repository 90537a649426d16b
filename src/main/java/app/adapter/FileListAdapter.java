/*
 * Lists File objects in a RecyclerView, one row per file showing its name, last-modified time, a
 * readable size and an icon chosen from the file's MIME type. Image and video files get a preview
 * loaded from the file through Fresco, audio files a fixed icon, and other files a tinted generic
 * icon. Each row's context button reports its position to one OnItemClickListener set through
 * setClickListener. removeItem deletes from the shared list and notifies the view so later rows
 * rebind with their new positions.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tradepointinv.R;

import common.DateFormatUtils;
import common.Logger;
import util.DisplayUtils;
import util.MimeTypeUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter {
    public ApplicationContext context;
    public List items;
    public int layoutRes;
    public ResizeOptions thumbSize;
    /**
     * Receives context-button taps; when null, taps are ignored.
     */
    public OnItemClickListener clickListener;
    
    /**
     * Called with the row position captured at bind time and the tapped view.
     */
    public static interface OnItemClickListener {
        public void onItemClick(int position, View v);
    }

    public FileListAdapter(ApplicationContext context, List items, int layoutRes)
    {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
        int thumbSizePx = DisplayUtils.dpToPx(context, 150f);
        this.thumbSize = new ResizeOptions(thumbSizePx, thumbSizePx);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	// Every row uses the same layout, so the view type is ignored.
    	View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    	return new FileViewHolder(view);
        
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    	final FileViewHolder viewHolder = (FileViewHolder)holder; 
    	// Any exception while binding is caught and logged, leaving the row partly filled instead
    	// of crashing the list.
    	try
    	{
            // The listener captures position as of this bind and reads clickListener only at tap
            // time; removeItem's range notification rebinds later rows so their captured positions
            // stay current.
            viewHolder.contextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.onItemClick(position, v);
                }
            });
    		File item = (File)getItem(position);
    		
    		// Color
    		if (context.themeManager.isDarkTheme())
    		{
    			viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
    	    	viewHolder.modifiedView.setTextColor(context.getResources().getColor(R.color.theme_dark_footer));
    	    	viewHolder.sizeView.setTextColor(context.getResources().getColor(R.color.theme_dark_footer));
    		}
    		else
    		{
    			viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.theme_light_title));
    	    	viewHolder.modifiedView.setTextColor(context.getResources().getColor(R.color.theme_light_footer));
    	    	viewHolder.sizeView.setTextColor(context.getResources().getColor(R.color.theme_light_footer));
    		}    		   		
    		
    		// Title
    		String title = "";
    		// A null item leaves the title empty.
    		if (item != null)
    			title = item.getName();         	                
            viewHolder.titleView.setText(title);
            
            // Modified
            Date modified = new Date(item.lastModified());
            // lastModified gives milliseconds since the epoch, or 0 when the file cannot be read;
            // the shared helper turns it into display text.
            String modifiedString = DateFormatUtils.format(context, modified, null);
            viewHolder.modifiedView.setText(modifiedString);
            
            // Size
            String sizeString = "";
            // Units use strict thresholds and at most one decimal: 1,572,864 bytes gives 1.5 MB,
            // 2,048 bytes gives 2 KB because "#.#" drops a trailing zero, and exactly 1,024 bytes
            // stays 1024 bytes since the check is greater-than.
            DecimalFormat decimalFormat = new DecimalFormat("#.#");            
            if (item.length() > 1024.0 * 1024.0)
            	sizeString = String.format("%s", decimalFormat.format(item.length() / (1024.0 * 1024.0))) + " " + context.getResources().getString(R.string.megabyte_short);
            else if (item.length() > 1024.0)
            	sizeString = String.format("%s", decimalFormat.format(item.length() / (1024.0))) + " " + context.getResources().getString(R.string.kilobyte_short);
            else
            	sizeString = String.format("%s", decimalFormat.format(item.length())) + " " + context.getResources().getString(R.string.bytes);
            viewHolder.sizeView.setText(sizeString);
            
            // Icon
            viewHolder.iconView.clearColorFilter();
            // The tint was cleared just above because holders are recycled: a row that once showed
            // the tinted generic icon would otherwise tint an image preview. A null MIME type
            // falls to the generic icon.
            String mimeType = MimeTypeUtils.getMimeType(item.getPath());
            if (mimeType != null) {
            	// Matching uses contains, so any type string with "audio" in it, such as
            	// audio/mpeg, gets the audio icon.
            	if (mimeType.contains("audio")) {
            		viewHolder.iconView.setImageResource(R.drawable.ic_audio);
            	} else if (mimeType.contains("image") || mimeType.contains("video")) {
    	    		// Image and video files are decoded straight from the local file URI, without
    	    		// progressive rendering or local thumbnail previews.
    	    		final ImageRequest imgRequest = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(item))
    	    				.setLocalThumbnailPreviewsEnabled(false)
    	    				.setProgressiveRenderingEnabled(false)   
    	    				.build();                	     

    	    		PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
    	    		// Passing the old controller lets Fresco reuse it for the recycled view.
    	    		controllerBuilder.setOldController(viewHolder.iconView.getController());
    	    		controllerBuilder.setImageRequest(imgRequest);  
    	    		controllerBuilder.setAutoPlayAnimations(false); 
    	    		// The listener forwards only the final-image event to the base class and
    	    		// ignores intermediate and failure events.
    	    		controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
    	    			@Override
    	    			public void onFinalImageSet(String id,
    	    					ImageInfo imageInfo, Animatable anim) {
    	    				super.onFinalImageSet(id, imageInfo, anim);
    	    			}
    	    			@Override
    	    			public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
    	    			}
    	    			@Override
    	    			public void onFailure(String id, Throwable throwable) {
    	    			}
    	    		});
    	    		viewHolder.iconView.setController(controllerBuilder.build());    		                                
            	} else {
            		// Other files get the generic icon with a color filter at alpha 200 of 255.
            		viewHolder.iconView.setImageResource(R.drawable.ic_insert_drive_file_grey600_24dp);
    		        // Apply Colors
    		        viewHolder.iconView.setColorFilter(Color.argb(200, 60, 178, 239));
            	}
            } else {
            	viewHolder.iconView.setImageResource(R.drawable.ic_insert_drive_file_grey600_24dp);
		        // Apply Colors
		        viewHolder.iconView.setColorFilter(Color.argb(200, 60, 178, 239));
            }
    	}
    	catch (Exception e)
    	{
    		Logger.logException(e);
    	}
    }

    @Override
    public int getItemCount() {
    	// A null list counts as empty.
    	if (items != null)
    		return items.size(); 
    	else
    		return 0;
    }
    
    /**
     * Returns null when there is no list; otherwise List.get throws for an out-of-range position.
     */
    public File getItem(int position) {
    	if (items != null)
    		return (File)items.get(position);    	
    	return null;
    }
    
    /**
     * Removes the first element equal to item, reports the removal, then rebinds from that index
     * on so click listeners pick up their shifted positions; null or absent items are ignored.
     */
    public void removeItem(File item)
    {
    	if (items != null && item != null)
    	{
    		int index = items.indexOf(item);
    		if (index >= 0)
    		{
	    		items.remove(index);
	    	    notifyItemRemoved(index);
	    	    notifyItemRangeChanged(index, items.size());
    		}
    	}  
    }  
    
    /**
     * Looks up the row's views once per holder so binds skip repeated lookups.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView modifiedView;
        public TextView sizeView;
        public SimpleDraweeView iconView;
        public ImageView contextButton;
        
        public FileViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            modifiedView= (TextView) itemView.findViewById(R.id.modified);
            sizeView = (TextView) itemView.findViewById(R.id.size);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            contextButton = (ImageView) itemView.findViewById(R.id.context);
        }
    }
    
    /**
     * Replaces any earlier listener; since taps read the field when they happen, rows bound before
     * this call also use the new listener.
     */
    public void setClickListener(OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
