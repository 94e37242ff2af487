/*
 * Base binding for a profile layout with a header text, an avatar image and a subtitle text, plus
 * two bindable variables: a ProfileModel and a ProfileViewFragment. The protected fields hold
 * these variables for subclasses, which must implement both setters.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.profile.ProfileModel;

import com.garlevio.android.voicestorm.profile.ProfileViewFragment;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ProfileFragmentBinding extends ViewDataBinding {

    @NonNull
    public final DsTextView headerText;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final DsTextView subtitleText;

    @Bindable
    protected ProfileModel mViewModel;
    @Bindable
    protected ProfileViewFragment mProfileFragment;

    /**
     * The views are stored exactly as passed; the variables start as null until a setter runs.
     */
    protected ProfileFragmentBinding(Object bindingComponent, View root, int localFieldCount, DsTextView headerText, ImageView avatarImage, DsTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.headerText = headerText;
        this.avatarImage = avatarImage;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(@Nullable ProfileModel ViewModel);

    public abstract void setFragment(@Nullable ProfileViewFragment Fragment);

}
