package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.garlevio.enterprise.iamvz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The data-binding runtime: a layout inflated through its binding class, and a variable bound to its view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingRuntimeTest {
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void inflatedBindingHoldsTheLayoutsViews() {
        AbstractAboutBinding binding = AbstractAboutBinding.inflate(inflater, null, false);

        assertTrue(binding instanceof AboutBinding);
        ViewGroup root = (ViewGroup) binding.getRoot();
        assertSame(root.findViewById(R.id.about_app), binding.aboutApp);
        assertSame(root.findViewById(R.id.about_community_name), binding.aboutCommunityName);
        assertSame(root.findViewById(R.id.about_community_logo_image), binding.aboutCommunityLogoImage);
        assertSame(binding, DataBindingUtil.getBinding(root));
        assertSame(binding, DataBindingUtil.findBinding(binding.aboutPage));
    }

    @Test
    public void variableShowsInTheBoundViewAfterPendingBindingsRun() {
        AbstractAboutBinding binding = AbstractAboutBinding.inflate(inflater, null, false);
        binding.executePendingBindings();
        assertFalse(binding.hasPendingBindings());

        binding.setColor(0xFF336699);
        assertTrue(binding.hasPendingBindings());
        binding.executePendingBindings();

        ColorDrawable background = (ColorDrawable) ((ViewGroup) binding.getRoot()).getChildAt(0).getBackground();
        assertEquals(0xFF336699, background.getColor());
        assertFalse(binding.hasPendingBindings());
    }
}
