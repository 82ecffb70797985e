/*
 * Supplies the photo cells of an order's image list, optionally followed by a trailing placeholder
 * item (an OrderPhotoBean built with true) that opens the add action. The constructor copies the
 * given photos into its own list and appends the placeholder when adding is enabled.
 * updateLocalAddItem adds or removes that trailing placeholder, and getView calls it on every bind
 * to keep the photo count within maxCount. Taps go to the OnPhotoActionListener for add and
 * delete, or open OrderImageActivity with the photo list as JSON for viewing.
 */
package e.d.a.p.orderphoto;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradavel.boss.R;
import com.dradavel.boss.order.OrderImageActivity;
import com.dradavel.boss.order.model.OrderPhotoBean;

import app.notice.ImageLoader;
import app.order.dispatch.OrderPolicy;
import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表Adapter
 */
public class OrderPhotoAdapter extends BaseAdapter {

    public Context context;
    public String orderCode;
    /**
     * Index of this adapter within its host, passed back to the listener callbacks as
     * photoPosition. It is distinct from the per-item position used in getView.
     */
    public int position;

    public List<OrderPhotoBean> photos;
    /**
     * 是否有添加按钮
     */
    public boolean hasAddItem;
    /**
     * 是否显示删除按钮
     */
    public boolean showDeleteButton;
    /**
     * 最大图片数量
     */
    public Integer maxCount;
    public String permissionName;

    public OnPhotoActionListener listener;

    /**
     * Keeps at most one placeholder, and only at the end of the list. Adding is skipped when the
     * last item already is a placeholder, and removing is skipped when it is not. Each actual
     * change calls notifyDataSetChanged.
     */
    public void updateLocalAddItem(boolean hasAddItem) {
        if (hasAddItem) {

            if (this.photos.isEmpty()) {

                this.photos.add(new OrderPhotoBean(true));
                notifyDataSetChanged();
                return;
            }

            if (this.photos.get(this.photos.size() - 1).isLocalAdd()) {

                return;
            }

            this.photos.add(new OrderPhotoBean(true));

            notifyDataSetChanged();

        } else {

            if (this.photos.isEmpty()) {

                return;
            }

            if (!this.photos.get(this.photos.size() - 1).isLocalAdd()) {

                return;
            }

            this.photos.remove(this.photos.size() - 1);

            notifyDataSetChanged();
        }
    }

    public OrderPhotoAdapter(Context context,
                             String orderCode,
                             String permissionName,
                             List<OrderPhotoBean> photoBeans,
                             int position,
                             boolean hasAddItem,
                             boolean showDeleteButton,
                             Integer maxCount,
                             OnPhotoActionListener listener) {
        this.context = context;
        this.orderCode = orderCode;
        this.permissionName= permissionName;
        // Copies into a new list so the placeholder can be appended and removed without changing
        // the caller's list.
        this.photos = new ArrayList<>();
        if (photoBeans != null) {
            this.photos.addAll(photoBeans);
        }
        this.position = position;
        this.hasAddItem = hasAddItem;
        if (hasAddItem) {
            this.photos.add(new OrderPhotoBean(true));
        }
        this.showDeleteButton = showDeleteButton;
        this.maxCount = maxCount;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_photo, null);
            ViewHolder holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.orderPhotoItemImage);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.orderPhotoItemDeleteButton);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        if (showDeleteButton) {

            holder.deleteButton.setVisibility(View.VISIBLE);

        } else {

            holder.deleteButton.setVisibility(View.GONE);
        }

        // 添加按钮
        if ((hasAddItem) && (maxCount != null)) {

            if (this.photos.size() > 0) {
                if (this.photos.get(this.photos.size() - 1).isLocalAdd() && maxCount <= (this.photos.size() - 1)) {
                    updateLocalAddItem(false);
                } else {
                    if (this.photos.get(this.photos.size() - 1).isLocalAdd() || maxCount > this.photos.size()) {
                        updateLocalAddItem(true);
                    } else {
                        updateLocalAddItem(false);
                    }
                }
            } else {

                updateLocalAddItem(true);
            }
        }

        // The reconciliation above can shrink the list by one, so the position being bound may no
        // longer exist; its view is then returned without binding.
        if (position >= this.photos.size()) {
            return convertView;
        }
        final OrderPhotoBean bean = this.photos.get(position);

        if (bean.isLocalAdd()) {

            holder.image.setImageResource(R.drawable.icon_common_addphoto);
            holder.image.setBackgroundResource(0);

            // The placeholder never shows a delete button, even when showDeleteButton is true.
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            ImageLoader.loadUrl(context, holder.image, bean.getPicUrl());
            holder.image.setBackgroundResource(R.color.common_text_reminder);
        }

        holder.image.setOnClickListener(v -> {
            if (bean.isLocalAdd()) {

                if (listener != null) {

                    // The add callback only fires when isNotExpired returns true for
                    // permissionName. Otherwise onPermissionDenied fires.
                    if (OrderPolicy.isNotExpired(context, permissionName)) {

                        listener.onAddPhoto(OrderPhotoAdapter.this.position);

                    }else{
                        listener.onPermissionDenied();
                    }
                }
            } else {
                Intent intent = new Intent(context, OrderImageActivity.class);

                // The viewer receives only real photos. Dropping the trailing placeholder leaves
                // the other indices unchanged, so position still points at the tapped photo.
                List<OrderPhotoBean> addPhotoBeans = new ArrayList<>();
                addPhotoBeans.addAll(photos);
                if (hasAddItem) {
                    if (photos.get(photos.size() - 1).isLocalAdd()) {
                        addPhotoBeans.remove(photos.size() - 1);
                    }
                }
                intent.putExtra("PHOTO_LIST", JsonUtils.toJson(addPhotoBeans));
                intent.putExtra("PHOTO_LIST_CURRENT_POSITION", position);
                intent.putExtra("ORDER_CODE", orderCode);
                context.startActivity(intent);
            }
        });

        // Inside these lambdas, position is the tapped item's index from getView, while
        // OrderPhotoAdapter.this.position is the adapter's own index.
        holder.deleteButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClick(OrderPhotoAdapter.this.position, position, bean.getId());
            }
        });

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView deleteButton;
    }

    /**
     * Host callbacks; photoPosition always carries the adapter's position field, never an item
     * index.
     */
    public interface OnPhotoActionListener {

        void onAddPhoto(int photoPosition);

        void onDeleteClick(int photoPosition, int position, long detailId);

        void onPermissionDenied();
    }

}
