/*
 * Grid adapter for GalleryDialog's image paths. It sizes each cell to a third of the screen width
 * and owns the selection map. Tapping a cell's check mark toggles that path in selectedPaths, up
 * to the dialog's maxSelect, then refreshes the dialog title. Tapping elsewhere in the cell opens
 * ImageShowActivity at that position. The dialog reads the map through getSelected when the user
 * confirms.
 */
package gallery;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.base.BaseListAdapter;
import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.module.common.ImageShowActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片列表适配器
 */
public class ImageAdapter extends BaseListAdapter<String> {

    private GalleryDialog dialog;
    private int width;
    /**
     * Keyed and valued by path, so each path is held at most once. The map is kept when setList
     * swaps folders, so picks from several folders add up.
     */
    private HashMap<String, String> selectedPaths = new HashMap<String, String>();

    public ImageAdapter(Context context, GalleryDialog dialog) {
        super(context);
        this.dialog = dialog;
        // 包括横向的空间
        width = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil
                .dpToPx(mContext, 20.0F)) / 3;
    }

    public int getSelectedCount() {
        return selectedPaths.size();
    }

    /**
     * Returns the adapter's own map, so changes made through it affect the selection.
     */
    public HashMap<String, String> getSelected() {
        return selectedPaths;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ImageViewHolder imageViewHolder;
        if (convertView == null) {
            imageViewHolder = new ImageViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_gallery_img_item, null);
            imageViewHolder.iconView = (ImageView) convertView.findViewById(com.cytabex.yaya.support.R.id.icon);
            // The size is set only on inflation; recycled cells keep it.
            imageViewHolder.iconView.getLayoutParams().width = width;
            imageViewHolder.iconView.getLayoutParams().height = width;

            imageViewHolder.checkView = (TextView) convertView.findViewById(com.cytabex.yaya.support.R.id.isselected);
            convertView.setTag(imageViewHolder);
        } else {
            imageViewHolder = (ImageViewHolder) convertView.getTag();
        }

        final String path = mList.get(position);

        // The check state is set on every bind, because a recycled cell still shows the previous
        // path's state.
        if (selectedPaths.containsKey(path)) {
            imageViewHolder.checkView.setBackgroundResource(R.drawable.icon_photo_checked);
        } else {
            imageViewHolder.checkView.setBackgroundResource(R.drawable.icon_photo_normal);
        }
        if (this.dialog.multiMode) {
            imageViewHolder.checkView.setVisibility(View.VISIBLE);
        } else {
            imageViewHolder.checkView.setVisibility(View.GONE);
        }
        // A final copy so the click listener can reach this cell's views.
        final ImageViewHolder viewHolder = imageViewHolder;
        imageViewHolder.checkView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removing a path is always allowed. Adding needs multi mode and fewer than
                // maxSelect picks; with maxSelect 9 and 9 picked, a tenth tap shows the limit
                // toast instead.
                if (selectedPaths.containsKey(path)) {
                    selectedPaths.remove(path);
                    viewHolder.checkView.setBackgroundResource(R.drawable.icon_photo_normal);
                } else {
                    if (dialog.multiMode) {// 多选
                        if (selectedPaths.size() < dialog.maxSelect) {
                            selectedPaths.put(path, path);
                            viewHolder.checkView.setBackgroundResource(R.drawable.icon_photo_checked);
                        } else {
                            showToast(String.format(mContext.getString(R.string.can_only_choose_at_most_images), dialog.maxSelect));
                        }
                    }
                }
                // The title refreshes after every tap, refused ones included.
                dialog.refreshTitle();
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mContext must be an Activity and mList an ArrayList, or these casts throw
                // ClassCastException.
                ImageShowActivity.startWithSave((Activity) mContext, (ArrayList<String>) mList, position, false);
            }
        });

        return convertView;
    }

    private class ImageViewHolder {
        ImageView iconView;
        TextView checkView;
    }
}
