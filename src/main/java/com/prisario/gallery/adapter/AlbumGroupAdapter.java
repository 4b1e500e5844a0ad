/*
 * Backs a sectioned photo grid from one flat list of MediaEntity, each carrying a group id.
 * getView binds photo cells and getSectionView binds headers. Header titles come from getGroupName
 * according to MediaSelectionManager's type. A header's select icon reflects whether the group's
 * displayed members are all selected and forwards clicks to OnGroupClickListener. Photo cells
 * toggle single items through ItemSelectListener, which then refreshes the whole adapter.
 * shownPositions tracks the positions currently bound to cells.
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
import com.prisario.common.entity.MediaEntity;
import com.prisario.gallery.core.helper.ThumbnailHelper;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.view.grid.GridDataListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AlbumGroupAdapter extends BaseAdapter implements GridDataListener {
    /**
     * Each bind adds the cell's position and removes the position that cell held before.
     */
    public ArrayList shownPositions = new ArrayList();
    private List groups;
    /**
     * Must be set before a header's select icon is clicked, because GroupSelectListener calls it
     * without a null check.
     */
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

    public final MediaEntity getMedia(int position) {
        return (MediaEntity) this.groups.get(position);
    }

    public final void showSelection() {
        this.selectionMode = true;
        notifyDataSetChanged();
    }

    public final void setGroupClickListener(OnGroupClickListener listener) {
        this.groupClickListener = listener;
    }

    /**
     * Type 0 uses the time and type 4 the bucket name. Types 1 to 3 return null, which hides the
     * header title. Any other type picks the collected or not-collected label according to
     * hasCollectTime.
     */
    private String getGroupName(MediaEntity media) {
        String groupName = null;
        switch (MediaSelectionManager.getInstance().getType()) {
            case 0:
                groupName = media.getTime();
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                groupName = media.getBucketName();
                break;
            default:
                if (!media.hasCollectTime()) {
                    groupName = this.notCollectionLabel;
                    break;
                } else {
                    groupName = this.collectionLabel;
                    break;
                }
        }
        return groupName;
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
    public final Object getItem(int position) {
        return getMedia(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final long getGroupId(int position) {
        // Reports 0 for a null or empty list; otherwise returns the entity's own group id.
        if (this.groups == null || this.groups.size() == 0) {
            return 0;
        }
        return ((MediaEntity) this.groups.get(position)).getGroup();
    }

    @Override
    public final View getSectionView(int position, View view, ViewGroup viewGroup) {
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
        // The header body is bound only while the list has entries.
        if (this.groups.size() > 0) {
            if (this.groups.isEmpty()) {
                groupViewHolder.title.setVisibility(View.GONE);
                groupViewHolder.selectIcon.setVisibility(View.GONE);
                groupViewHolder.title.setTag(R.id.gridView_text, "");
            } else {
                if (this.selectionMode) {
                    groupViewHolder.selectIcon.setVisibility(View.VISIBLE);
                } else {
                    groupViewHolder.selectIcon.setVisibility(View.GONE);
                }
                String groupName = getGroupName((MediaEntity) this.groups.get(position));
                // A null name hides both the title and the select icon. The tag under
                // gridView_text then stores "" instead.
                if (groupName == null) {
                    groupViewHolder.title.setVisibility(View.GONE);
                    groupViewHolder.selectIcon.setVisibility(View.GONE);
                } else {
                    groupViewHolder.title.setText(groupName);
                    groupViewHolder.title.setVisibility(View.VISIBLE);
                }
                if (groupName == null) {
                    groupName = "";
                }
                groupViewHolder.title.setTag(R.id.gridView_text, groupName);
            }
            // Members are collected from the manager's displayed items that share the group id,
            // not from this adapter's list.
            int group = ((MediaEntity) this.groups.get(position)).getGroup();
            ArrayList displayedItems = MediaSelectionManager.getInstance().getDisplayedItems();
            ArrayList members = new ArrayList();
            Iterator it = displayedItems.iterator();
            while (it.hasNext()) {
                MediaEntity mediaEntity = (MediaEntity) it.next();
                if (mediaEntity.getGroup() == group) {
                    members.add(mediaEntity);
                }
            }
            // The icon ends selected only when every member is selected; the first unselected
            // member sets it unselected and stops the scan. With no members the icon keeps
            // whatever state the recycled view had.
            Iterator it2 = members.iterator();
            while (true) {
                if (it2.hasNext()) {
                    if (!((MediaEntity) it2.next()).isSelected) {
                        groupViewHolder.selectIcon.setImageResource(R.drawable.group_unselect);
                        groupViewHolder.selectIcon.setSelected(false);
                        break;
                    } else {
                        groupViewHolder.selectIcon.setImageResource(R.drawable.title_select);
                        groupViewHolder.selectIcon.setSelected(true);
                        if (!((MediaEntity) members.get(0)).isSelected) {
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
            // A new listener is created on every bind, carrying this group's members.
            groupViewHolder.selectIcon.setOnClickListener(new GroupSelectListener(this, members));
        }
        return view;
    }


    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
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
        if (this.groups.size() > 0) {
            // The cell's previous position is stored as a tag under the gridview_mark id.
            Integer oldPosition = (Integer) view.getTag(R.id.gridview_mark);
            if (oldPosition != null) {
                // oldPosition is an Integer, so this removes that value rather than the element at
                // that index.
                this.shownPositions.remove(oldPosition);
            }
            // Example: a cell rebinding from position 3 to position 10 removes 3 from
            // shownPositions and adds 10.
            view.setTag(R.id.gridview_mark, Integer.valueOf(position));
            this.shownPositions.add(Integer.valueOf(position));
            MediaEntity media = getMedia(position);
            ThumbnailHelper.display(photoViewHolder.image, media, 0);
            // The mark shows only for non-images.
            photoViewHolder.markIcon.setVisibility(media.isImage() ? View.GONE : View.VISIBLE);
            if (this.selectionMode) {
                photoViewHolder.selectIcon.setVisibility(View.VISIBLE);
                photoViewHolder.selectIcon.setSelected(media.isSelected);
                ((ItemSelectListener) photoViewHolder.selectIcon.getTag()).setMedia(media);
            } else {
                photoViewHolder.selectIcon.setVisibility(View.GONE);
            }
            String groupName = getGroupName(media);
            if (groupName == null) {
                groupName = "";
            }
            // The group name, or "" when there is none, is stored on the mark icon under the
            // gridView_text key.
            photoViewHolder.markIcon.setTag(R.id.gridView_text, groupName);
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
