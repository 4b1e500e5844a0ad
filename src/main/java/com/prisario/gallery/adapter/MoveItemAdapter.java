/*
 * Feeds a list of media folders to a list widget, one row per folder. Each row shows the folder
 * name, a cover thumbnail, a mark for a non-image cover, and image and video counts. Rows are
 * recycled: a new row is inflated once and its child views are cached in an ItemViewHolder stored
 * as the view's tag, which later calls reuse.
 */
package com.prisario.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovex.photo.os11.album.R;
import com.prisario.gallery.core.helper.ThumbnailHelper;

import java.util.List;

public final class MoveItemAdapter extends BaseAdapter{

    private List items;
    private LayoutInflater inflater;
    private String imageCountText;
    private String videoCountText;

    public MoveItemAdapter(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;

        // The leading space separates the number from the label when getView appends the label
        // after a count.
        this.imageCountText = " " + context.getString(R.string.much_image);
        this.videoCountText = " " + context.getString(R.string.much_video);
    }

    public com.prisario.common.entity.MediaFolder getItemAt(int position) {
        return (com.prisario.common.entity.MediaFolder) items.get(position);
    }

    public int getCount() {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return getItemAt(position);
    }

    public long getItemId(int position) {
        // Positions serve as ids, so an id only stays tied to a folder while the list order is
        // unchanged.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_move_album, null);
            holder = new ItemViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.move_item_image);
            holder.markView = (ImageView) convertView.findViewById(R.id.move_item_mark);
            holder.nameView = (TextView) convertView.findViewById(R.id.move_item_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.move_item_size);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        com.prisario.common.entity.MediaFolder item = (com.prisario.common.entity.MediaFolder) items.get(position);
        holder.nameView.setText(item.getFile().getName());
        // A folder without a cover entity shows the default drawable and no mark. Otherwise the
        // mark is shown only when the cover is not an image.
        if(item.hasNoEntity()){
            holder.markView.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.gridview_item_default);
        }else {
            holder.markView.setVisibility(item.getEntity().isImage() ? View.GONE : View.VISIBLE);
            ThumbnailHelper.display(holder.imageView, item.getEntity(), 0);
        }
        // For 12 images and 3 videos this yields "12", the image label, ", 3" and then the video
        // label.
        holder.sizeView.setText(item.getImageCount() + imageCountText + ", "
                + item.getVideoCount() + videoCountText);
        return convertView;
    }
}
