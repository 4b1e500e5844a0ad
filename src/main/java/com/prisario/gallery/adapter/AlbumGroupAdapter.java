package com.prisario.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovex.photo.os11.album.R;
import com.prisario.common.entity.MediaEntity;
import com.prisario.gallery.core.helper.ThumbnailHelper;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.view.grid.GridDataListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter over a flat media list. Section headers are keyed by each item's group id.
 */
public final class AlbumGroupAdapter extends BaseAdapter implements GridDataListener {
    /**
     * Holds the positions currently bound to item views. A recycled view drops its old position
     * before adding the new one.
     */
    public ArrayList selectedPositions = new ArrayList();
    private List groups;
    OnGroupClickListener groupClickListener;
    private LayoutInflater inflater;
    private boolean selectionMode;
    private String collectionLabel;
    private String notCollectionLabel;

    public AlbumGroupAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.groups = null;
        this.collectionLabel = context.getString(R.string.collection);
        this.notCollectionLabel = context.getString(R.string.not_collection);
    }

    public final MediaEntity getMedia(int i) {
        return (MediaEntity) this.groups.get(i);
    }

    public final void showSelection() {
        this.selectionMode = true;
        notifyDataSetChanged();
    }

    public final void setGroupClickListener(OnGroupClickListener photoSectionAdapter2) {
        this.groupClickListener = photoSectionAdapter2;
    }

    /**
     * Type 0 groups by time and type 4 by bucket name. Types 1 to 3 give null, which hides the
     * header. Any other type splits items by collection status.
     */
    private String getGroupName(MediaEntity media) {
        String str = null;
        switch (MediaSelectionManager.getInstance().getType()) {
            case 0:
                str = media.getTime();
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                str = media.getBucketName();
                break;
            default:
                if (!media.hasCollectTime()) {
                    str = this.notCollectionLabel;
                    break;
                } else {
                    str = this.collectionLabel;
                    break;
                }
        }
        return str;
    }

    public final void setGroups(List list) {
        this.groups = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.groups != null ? this.groups.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        return getMedia(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final long getGroupId(int i) {
        // An empty or unset list reports group 0.
        if (this.groups == null || this.groups.size() == 0) {
            return 0;
        }
        return ((MediaEntity) this.groups.get(i)).getGroup();
    }

    @Override
    public final View getSectionView(int i, View view, ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder;
        if (view == null) {
            groupViewHolder = new GroupViewHolder();
            view = this.inflater.inflate(R.layout.item_group_header, viewGroup, false);
            groupViewHolder.title = (TextView) view.findViewById(R.id.gridView_text);
            groupViewHolder.selectIcon = (ImageView) view.findViewById(R.id.gridview_select_group);
            groupViewHolder.title.setTag("ScrollPanel");
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }
        // Assumes setGroups was called with a non-null list. With an empty list the header view is
        // returned unbound.
        if (this.groups.size() > 0) {
            if (this.groups.isEmpty()) {
                groupViewHolder.title.setVisibility(8);
                groupViewHolder.selectIcon.setVisibility(8);
                groupViewHolder.title.setTag(R.id.gridView_text, "");
            } else {
                if (this.selectionMode) {
                    groupViewHolder.selectIcon.setVisibility(0);
                } else {
                    groupViewHolder.selectIcon.setVisibility(8);
                }
                String groupName = getGroupName((MediaEntity) this.groups.get(i));
                // No name hides both the title and the group select icon.
                if (groupName == null) {
                    groupViewHolder.title.setVisibility(8);
                    groupViewHolder.selectIcon.setVisibility(8);
                } else {
                    groupViewHolder.title.setText(groupName);
                    groupViewHolder.title.setVisibility(0);
                }
                TextView titleVar = groupViewHolder.title;
                int i2 = R.id.gridView_text;
                // The tag gets an empty string rather than null.
                if (groupName == null) {
                    groupName = "";
                }
                titleVar.setTag(i2, groupName);
            }
            // Collects the displayed items sharing this header's group. The list is built fresh on
            // each bind and handed to the click listener.
            MediaSelectionManager instance = MediaSelectionManager.getInstance();
            int group = ((MediaEntity) this.groups.get(i)).getGroup();
            ArrayList displayedItems = instance.getDisplayedItems();
            ArrayList arrayList = new ArrayList();
            Iterator it = displayedItems.iterator();
            while (it.hasNext()) {
                MediaEntity mediaEntity = (MediaEntity) it.next();
                if (mediaEntity.getGroup() == group) {
                    arrayList.add(mediaEntity);
                }
            }
            Iterator it2 = arrayList.iterator();
            // The icon ends up selected only when every member is selected; the first unselected
            // member stops the scan. An empty group leaves the icon as the recycled view had it.
            while (true) {
                if (it2.hasNext()) {
                    if (!((MediaEntity) it2.next()).isSelected) {
                        groupViewHolder.selectIcon.setImageResource(R.drawable.group_unselect);
                        groupViewHolder.selectIcon.setSelected(false);
                        break;
                    } else {
                        groupViewHolder.selectIcon.setImageResource(R.drawable.title_select);
                        groupViewHolder.selectIcon.setSelected(true);
                        if (!((MediaEntity) arrayList.get(0)).isSelected) {
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
            groupViewHolder.selectIcon.setOnClickListener(new GroupSelectListener(this, arrayList));
        }
        return view;
    }


    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        PhotoViewHolder photoViewHolder;
        if (view == null) {
            photoViewHolder = new PhotoViewHolder();
            view = this.inflater.inflate(R.layout.item_group_photo, null);
            photoViewHolder.image = (ImageView) view.findViewById(R.id.gridview_image);
            photoViewHolder.markIcon = (ImageView) view.findViewById(R.id.gridview_mark);
            photoViewHolder.markIcon.setTag("ScrollPanel");
            photoViewHolder.selectIcon = (ImageView) view.findViewById(R.id.gridview_select);
            ItemSelectListener itemSelectListener = new ItemSelectListener(this);
            photoViewHolder.selectIcon.setOnClickListener(itemSelectListener);
            photoViewHolder.selectIcon.setTag(itemSelectListener);
            view.setTag(photoViewHolder);
        } else {
            photoViewHolder = (PhotoViewHolder) view.getTag();
        }
        // Assumes setGroups was called with a non-null list.
        if (this.groups.size() > 0) {
            Integer num = (Integer) view.getTag(R.id.gridview_mark);
            if (num != null) {
                // num is an Integer, so this removes that value rather than the element at that
                // index.
                this.selectedPositions.remove(num);
            }
            view.setTag(R.id.gridview_mark, Integer.valueOf(i));
            this.selectedPositions.add(Integer.valueOf(i));
            MediaEntity media = getMedia(i);
            ThumbnailHelper.display(photoViewHolder.image, media, 0);
            // 8 is GONE and 0 is VISIBLE, so the mark shows only for non-images.
            photoViewHolder.markIcon.setVisibility(media.isImage() ? 8 : 0);
            if (this.selectionMode) {
                photoViewHolder.selectIcon.setVisibility(0);
                // The listener stays with the recycled view, so it is pointed at this item on
                // every bind.
                photoViewHolder.selectIcon.setSelected(media.isSelected);
                ((ItemSelectListener) photoViewHolder.selectIcon.getTag()).setMedia(media);
            } else {
                photoViewHolder.selectIcon.setVisibility(8);
            }
            // The group name is kept on the mark icon, empty when the type has no name.
            String groupName = getGroupName(media);
            ImageView imageView = photoViewHolder.markIcon;
            int i2 = R.id.gridView_text;
            if (groupName == null) {
                groupName = "";
            }
            imageView.setTag(i2, groupName);
        }
        return view;
    }

    public final void hideSelection() {
        this.selectionMode = false;
        notifyDataSetChanged();
    }

    public final boolean isSelectionMode() {
        return this.selectionMode;
    }
}
