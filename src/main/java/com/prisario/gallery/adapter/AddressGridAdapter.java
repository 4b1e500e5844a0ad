/*
 * Binds a grid of media groups (ItemHolder) to cells, each showing the first child's thumbnail,
 * the child count and a title chosen by MediaSelectionManager's type. Type 1 shows bucket names,
 * with special marks for the collection label and "Camera". Type 2 shows the address and date
 * taken and uses a different layout display mode. In selection mode each cell shows a select icon
 * whose listener toggles that cell's group in the manager. setGroups, showSelection and
 * hideSelection each trigger a full rebind.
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
import com.prisario.gallery.view.OvalImageView;
import com.prisario.gallery.view.SquareLayout;

import java.util.ArrayList;

public final class AddressGridAdapter  extends BaseAdapter{

    private Context context;
    /**
     * Raw list of ItemHolder; null until setGroups is called, and getCount reports 0 while it is
     * null.
     */
    private ArrayList groups;
    private LayoutInflater inflater;
    private boolean selectionMode;
    /**
     * Read once here and shown in type 2 for entries whose stored address is "unknow_address".
     */
    private String notAddressLabel;

    public AddressGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = null;
        this.notAddressLabel = context.getString(R.string.not_address);
    }

    /**
     * Casts the entry to ItemHolder. A null list throws NullPointerException, and an out-of-range
     * position throws IndexOutOfBoundsException.
     */
    public final ItemHolder getGroup(int position) {
        return (ItemHolder) this.groups.get(position);
    }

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
        // The id is the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        AddressGridViewHolder addressGridViewHolder;

        if (view == null) {
            // A new cell gets its own click listener, stored in the select icon's tag so that
            // recycled cells can retarget it.
            addressGridViewHolder = new AddressGridViewHolder();
            view = this.inflater.inflate(R.layout.item_address_grid, null);
            addressGridViewHolder.layout = (SquareLayout) view.findViewById(R.id.gridto_layout);
            addressGridViewHolder.image = (OvalImageView) view.findViewById(R.id.gridto_image);
            addressGridViewHolder.markIcon = (ImageView) view.findViewById(R.id.gridto_mark);
            addressGridViewHolder.videoMarkIcon = (ImageView) view.findViewById(R.id.gridto_video_mark);
            addressGridViewHolder.titleText = (TextView) view.findViewById(R.id.gridto_title);
            addressGridViewHolder.extraText = (TextView) view.findViewById(R.id.gridto_extra);
            addressGridViewHolder.sizeText = (TextView) view.findViewById(R.id.gridto_size);
            addressGridViewHolder.selectIcon = (ImageView) view.findViewById(R.id.gridto_select);
            AddressGridClickListener addressGridClickListener = new AddressGridClickListener(this);
            addressGridViewHolder.selectIcon.setOnClickListener(addressGridClickListener);
            addressGridViewHolder.selectIcon.setTag(addressGridClickListener);
            view.setTag(addressGridViewHolder);
        } else {
            addressGridViewHolder = (AddressGridViewHolder) view.getTag();
        }
        ItemHolder itemHolder = (ItemHolder) this.groups.get(position);
        // An empty group falls back to MediaEntity.createUnknown so the cell can still bind a
        // thumbnail and title.
        MediaEntity mediaEntity = (itemHolder.children.isEmpty()) ? MediaEntity.createUnknown() : (MediaEntity) itemHolder.children.get(0);
        addressGridViewHolder.videoMarkIcon.setVisibility(mediaEntity.isImage() ? View.GONE : View.VISIBLE);
        ThumbnailHelper.display(addressGridViewHolder.image, mediaEntity,2);
        // Example: a group with 5 children shows "(5)".
        addressGridViewHolder.sizeText.setText("(" + itemHolder.children.size() + ")");
        if (MediaSelectionManager.getInstance().getType() == 1) {
            // The group label is compared with the localized collection string.
            if (itemHolder.label.equals(this.context.getString(R.string.MyCollection))) {
                addressGridViewHolder.titleText.setText(this.context.getString(R.string.MyCollection));
                addressGridViewHolder.markIcon.setVisibility(View.VISIBLE);
                addressGridViewHolder.markIcon.setBackgroundResource(R.drawable.mycollection);
            } else if ("Camera".equals(mediaEntity.getBucketName())) {
                addressGridViewHolder.titleText.setText(R.string.camera);
                addressGridViewHolder.markIcon.setVisibility(View.VISIBLE);
                addressGridViewHolder.markIcon.setBackgroundResource(R.drawable.crame_tag);
            } else {
                addressGridViewHolder.titleText.setText(mediaEntity.getBucketName());
                addressGridViewHolder.markIcon.setVisibility(View.GONE);
            }
        } else if (MediaSelectionManager.getInstance().getType() == 2) {
            if (mediaEntity.getAddress().equals("unknow_address")) {
                addressGridViewHolder.titleText.setText(this.notAddressLabel);
            } else {
                addressGridViewHolder.titleText.setText(mediaEntity.getAddress());
            }
            addressGridViewHolder.extraText.setText(MediaUtils.formatDate(mediaEntity.getDateTaken()));
            addressGridViewHolder.markIcon.setVisibility(View.GONE);
        }
        // Display mode 1 is used only for type 2; every other type uses mode 0.
        if (MediaSelectionManager.getInstance().getType() != 2) {
            addressGridViewHolder.layout.setDisplayMode(0);
        } else {
            addressGridViewHolder.layout.setDisplayMode(1);
        }
        if (this.selectionMode) {
            addressGridViewHolder.selectIcon.setVisibility(View.VISIBLE);
            addressGridViewHolder.selectIcon.setSelected(itemHolder.selected);
            ((AddressGridClickListener) addressGridViewHolder.selectIcon.getTag()).setGroup(itemHolder);
        } else {
            addressGridViewHolder.selectIcon.setVisibility(View.GONE);
        }
        return view;
    }
}
