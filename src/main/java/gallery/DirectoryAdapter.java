/*
 * Fills each row of the album list with one ImageFolder's image count and the last segment of its
 * name. Inflated rows are reused through a holder stored in the view's tag.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.base.BaseListAdapter;
import com.cytabex.yaya.support.R;

import java.io.File;

/**
 * 相册列表适配器
 */
public class DirectoryAdapter extends BaseListAdapter<ImageFolder> {

    public DirectoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        DirViewHolder dirViewHolder;
        // A null convertView means a fresh row, so it is inflated and its child views are cached
        // in the tag; recycled rows then skip the findViewById lookups.
        if (convertView == null) {
            dirViewHolder = new DirViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_gallery_dir_item, null);
            dirViewHolder.thumbView = (ImageView) convertView.findViewById(R.id.gallery_image);
            dirViewHolder.countView = (TextView) convertView.findViewById(R.id.gallery_num);
            dirViewHolder.nameView = (TextView) convertView.findViewById(R.id.gallery_name);
            convertView.setTag(dirViewHolder);
        } else {
            dirViewHolder = (DirViewHolder) convertView.getTag();
        }

        ImageFolder imageFolder = mList.get(position);

        // A null entry leaves the recycled row showing the texts of whatever folder it showed
        // before.
        if (imageFolder != null) {
            dirViewHolder.countView.setText(imageFolder.imageCount + "张");
            // File.getName keeps only the text after the final separator. The folder names built
            // in GalleryDialog already hold just the parent directory name, so they pass through
            // unchanged.
            dirViewHolder.nameView.setText(new File(imageFolder.name).getName());
        }
        return convertView;
    }

    private class DirViewHolder {
        ImageView thumbView;
        TextView nameView;
        TextView countView;
    }
}
