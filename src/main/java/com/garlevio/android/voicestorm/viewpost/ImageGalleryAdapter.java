/*
 * Shows a list of images in a RecyclerView, either as server image records with no delete control
 * or as local URIs that each have a delete button reporting the URI to a listener. The two setters
 * switch modes by clearing the other list. Each bind sets the delete button's visibility, so
 * recycled rows always match the current mode.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;

public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.GalleryViewHolder> {

    /**
     * Only one of imageInfos and imageUris is non-null after a setter call, and that one decides
     * both the count and how rows are bound.
     */
    private List<DsApiImageInfo> imageInfos;
    private List<Uri> imageUris;
    private Context context;
    /**
     * Set only together with URIs, and invoked from a row's delete button.
     */
    private ImageGalleryAdapter.OnImageDeleteListener deleteListener;

    public ImageGalleryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Counts imageInfos when present, otherwise imageUris, so one of the setters has to be
        // called before the RecyclerView asks for a count.
        return imageInfos != null ? imageInfos.size() : imageUris.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageGalleryAdapter.GalleryViewHolder holder, int position) {
        // The setters null the other list, so only one of these branches runs per bind.
        if (imageInfos != null) {
            holder.bindInfo(imageInfos.get(position));
        }

        if (imageUris != null) {
            holder.bindUri(imageUris.get(position));
        }
    }

    @Override
    @NonNull
    public ImageGalleryAdapter.GalleryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because the RecyclerView adds the row to its parent
        // itself.
        return new ImageGalleryAdapter.GalleryViewHolder(
                LayoutInflater.from(context).inflate(R.layout.image_gallery_item, viewGroup, false));
    }

    public void setImageInfos(List<DsApiImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
        this.imageUris = null;
    }

    public void setImageUris(List<Uri> imageUris, OnImageDeleteListener deleteListener) {
        this.imageUris = imageUris;
        this.imageInfos = null;
        this.deleteListener = deleteListener;
    }

    class GalleryViewHolder extends RecyclerView.ViewHolder {
        private MediaView mediaView;
        private ImageView deleteButton;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            this.mediaView = itemView.findViewById(R.id.item_image_gallery);
            this.deleteButton = itemView.findViewById(R.id.item_image_gallery_delete);
        }

        private void onDeleteClicked(Uri imageUri, View deleteButton) {
            // Reports the URI captured when this row was last bound.
            deleteListener.onDelete(imageUri);
        }

        public void bindUri(Uri imageUri) {
            mediaView.setImageUri(imageUri);
            // Visibility is set on every bind because a recycled holder may have been hidden
            // earlier by bindInfo.
            this.deleteButton.setVisibility(View.VISIBLE);
            // Replacing the listener on each bind keeps the captured URI in step with whatever the
            // recycled row now shows.
            deleteButton.setOnClickListener((view) -> onDeleteClicked(imageUri, view));
        }

        public void bindInfo(DsApiImageInfo imageInfo) {
            mediaView.setImageInfo(imageInfo);
            // GONE rather than INVISIBLE, so the button takes no space in record mode.
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the URI whose delete button was tapped; the adapter does not remove it from its own
     * list.
     */
    public interface OnImageDeleteListener {
        public void onDelete(Uri imageUri);
    }
}
