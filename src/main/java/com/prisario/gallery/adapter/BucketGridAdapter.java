/*
 * Supplies media groups (ItemHolder) to an AdapterView. Each row view caches its child views in a
 * BucketGridViewHolder and owns one BucketGridClickListener. On every bind, the cover, icons and
 * texts come from the group's first child, and the titles and extra text depend on
 * MediaSelectionManager's current type. In selection mode each row shows a select icon, and a
 * click on it toggles the whole group through the manager.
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
import com.prisario.common.entity.ItemHolder;
import com.prisario.common.entity.MediaEntity;
import com.prisario.applock.MediaUtils;
import com.prisario.gallery.core.helper.ThumbnailHelper;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.view.SquareLayout;

import java.util.ArrayList;

/**
 * List of groups. Each row uses its group's first child as cover.
 */
public final class BucketGridAdapter extends BaseAdapter {
    /**
     * Null until setGroups is called; getCount treats null as empty, while getGroup needs
     * setGroups to have run and the position to be in range.
     */
    private ArrayList groups;
    private Context context;
    private LayoutInflater inflater;
    private boolean selectionMode;
    /**
     * Read once here, because type 2 rows use it for groups without an address.
     */
    private String notAddressLabel;

    public BucketGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = null;
        this.notAddressLabel = context.getString(R.string.not_address);
    }

    public final ItemHolder getGroup(int position) {
        return (ItemHolder) this.groups.get(position);
    }

    /**
     * Both selection switches rebind every visible row, so the select icons appear or vanish at
     * once.
     */
    public final void showSelection() {
        this.selectionMode = true;
        notifyDataSetChanged();
    }

    public final void setGroups(ArrayList groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public final void hideSelection() {
        this.selectionMode = false;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.groups != null ? this.groups.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions serve as ids, so after setGroups the same id can name a different group.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        BucketGridViewHolder bucketGridViewHolder;
        if (view == null) {
            bucketGridViewHolder = new BucketGridViewHolder();
            view = this.inflater.inflate(R.layout.item_bucket_grid, null);
            bucketGridViewHolder.layout = (SquareLayout) view.findViewById(R.id.gridto_layout);
            bucketGridViewHolder.image = (ImageView) view.findViewById(R.id.gridto_image);
            bucketGridViewHolder.markIcon = (ImageView) view.findViewById(R.id.gridto_mark);
            bucketGridViewHolder.videoMarkIcon = (ImageView) view.findViewById(R.id.gridto_video_mark);
            bucketGridViewHolder.titleText = (TextView) view.findViewById(R.id.gridto_title);
            bucketGridViewHolder.extraText = (TextView) view.findViewById(R.id.gridto_extra);
            bucketGridViewHolder.selectIcon = (ImageView) view.findViewById(R.id.gridto_select);
            // One listener per row view, kept in the icon's tag, so a recycled row reuses it
            // instead of creating a new one.
            BucketGridClickListener bucketGridClickListener = new BucketGridClickListener(this);
            bucketGridViewHolder.selectIcon.setOnClickListener(bucketGridClickListener);
            bucketGridViewHolder.selectIcon.setTag(bucketGridClickListener);
            view.setTag(bucketGridViewHolder);
        } else {
            bucketGridViewHolder = (BucketGridViewHolder) view.getTag();
        }
        ItemHolder itemHolder = (ItemHolder) this.groups.get(position);
        // A group with no children gets a placeholder entity so the cover and title code still
        // runs.
        MediaEntity mediaEntity = itemHolder.children.isEmpty() ? MediaEntity.createUnknown() : (MediaEntity) itemHolder.children.get(0);
        // The video mark shows whenever the cover entity is not an image.
        bucketGridViewHolder.videoMarkIcon.setVisibility(mediaEntity.isImage() ? View.GONE : View.VISIBLE);
        ThumbnailHelper.display(bucketGridViewHolder.image, mediaEntity,1);
        // Type 1 shows albums, with the count in the extra text. The collection group is matched
        // by its localized label, and a bucket named "Camera" gets a localized title and tag icon.
        if (MediaSelectionManager.getInstance().getType() == 1) {
            bucketGridViewHolder.extraText.setText("(" + itemHolder.children.size() + ")");
            if (itemHolder.label.equals(this.context.getString(R.string.MyCollection))) {
                bucketGridViewHolder.titleText.setText(this.context.getString(R.string.MyCollection));
                // Each branch sets the mark icon's visibility, because a recycled row may still
                // show the mark from its previous group.
                bucketGridViewHolder.markIcon.setVisibility(View.VISIBLE);
                bucketGridViewHolder.markIcon.setBackgroundResource(R.drawable.mycollection);
            } else if ("Camera".equals(mediaEntity.getBucketName())) {
                bucketGridViewHolder.titleText.setText(R.string.camera);
                bucketGridViewHolder.markIcon.setVisibility(View.VISIBLE);
                bucketGridViewHolder.markIcon.setBackgroundResource(R.drawable.crame_tag);
            } else {
                bucketGridViewHolder.titleText.setText(mediaEntity.getBucketName());
                bucketGridViewHolder.markIcon.setVisibility(View.GONE);
            }
        } else if (MediaSelectionManager.getInstance().getType() == 2) {
            // Type 2 rows put the count into the title and the cover's date into the extra text;
            // the "unknow_address" value shows as the localized not_address label.
            if (mediaEntity.getAddress().equals("unknow_address")) {
                bucketGridViewHolder.titleText.setText(this.notAddressLabel + " (" + itemHolder.children.size() + ")");
            } else {
                bucketGridViewHolder.titleText.setText(mediaEntity.getAddress() + " (" + itemHolder.children.size() + ")");
            }
            bucketGridViewHolder.extraText.setText(MediaUtils.formatDate(mediaEntity.getDateTaken()));
            bucketGridViewHolder.markIcon.setVisibility(View.GONE);
        }
        // Only type 2 uses display mode 1.
        if (MediaSelectionManager.getInstance().getType() != 2) {
            bucketGridViewHolder.layout.setDisplayMode(0);
        } else {
            bucketGridViewHolder.layout.setDisplayMode(1);
        }
        // The listener stays with the recycled row, so it is pointed at this group on every bind.
        if (this.selectionMode) {
            bucketGridViewHolder.selectIcon.setVisibility(View.VISIBLE);
            // Set from the group's own flag on every bind, because the recycled icon may still
            // hold another group's state.
            bucketGridViewHolder.selectIcon.setSelected(itemHolder.selected);
            ((BucketGridClickListener) bucketGridViewHolder.selectIcon.getTag()).setGroup(itemHolder);
        } else {
            bucketGridViewHolder.selectIcon.setVisibility(View.GONE);
        }
        return view;
    }
}
