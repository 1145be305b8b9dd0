/*
 * Opens the skin package before each test the same way the host app does, then checks it by name.
 * One test reads the chooser text and conversation options; one sets view states on state-list
 * drawables and checks which child resource is shown. The last walks the string, drawable and
 * color classes of R by reflection and checks that each field name resolves, through
 * getIdentifier, to a packaged resource.
 */
package com.velrodex.sms.skin.futuristic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {
    private static final String SKIN = "com.velrodex.sms.skin.futuristic";
    private static final int ENABLED = android.R.attr.state_enabled;
    private static final int PRESSED = android.R.attr.state_pressed;
    private static final int CHECKED = android.R.attr.state_checked;

    private Resources skin;

    @Before
    public void openSkinAsTheAppDoes() throws Exception {
        skin = RuntimeEnvironment.getApplication().createPackageContext(SKIN, 0).getResources();
    }

    /**
     * Name-based lookup in the skin package; returns 0 when the name is missing.
     */
    private int id(String type, String name) {
        return skin.getIdentifier(name, type, SKIN);
    }

    private String text(String name) {
        return skin.getString(id("string", name));
    }

    @Test
    public void chooserEntryAndConversationOptionsReadByName() {
        assertEquals("Futuristic", text("skin_display_name"));
        assertEquals("Velrodex", text("author_name"));
        assertEquals("true", text("avatar_shape_support"));
        assertEquals("top", text("conversation_head_gravity"));
        assertEquals("default", text("conversation_item_background_mode"));
        assertEquals("true", text("conversation_list_colorful_heads"));
        assertEquals("bubble", text("conversation_style"));
    }

    /**
     * Sets the given state on the drawable, then names the resource that the selected child was
     * inflated from.
     */
    private void assertShows(String stateList, String shown, int... state) {
        Drawable drawable = skin.getDrawable(id("drawable", stateList), null);
        drawable.setState(state);
        assertEquals(shown, skin.getResourceEntryName(shadowOf(drawable.getCurrent()).getCreatedFromResId()));
    }

    @Test
    public void stateListsSwitchWithTheViewsState() {
        assertShows("bubble_come", "bubble_come_pressed", ENABLED, PRESSED);
        assertShows("bubble_come", "bubble_come_default", ENABLED);
        // With state_pressed but no state_enabled, the expected item is the disabled one.
        assertShows("btn_dialog", "btn_dialog_disable", PRESSED);
        assertShows("checkbox", "checkbox_checked_pressed", ENABLED, CHECKED, PRESSED);
        assertShows("checkbox", "checkbox_checked_selected", ENABLED, CHECKED);
    }

    @Test
    public void everyNameInRIsPackagedUnderItsType() throws Exception {
        for (Field field : R.string.class.getFields()) {
            // The id found by name must equal the compiled constant; the field name is the failure
            // message, so a failure names the resource.
            assertEquals(field.getName(), field.getInt(null), id("string", field.getName()));
            // A string that resolves but is empty still fails.
            assertFalse(field.getName(), skin.getString(field.getInt(null)).isEmpty());
        }
        for (Field field : R.drawable.class.getFields()) {
            assertEquals(field.getName(), field.getInt(null), id("drawable", field.getName()));
            assertNotNull(field.getName(), skin.getDrawable(field.getInt(null), null));
        }
        for (Field field : R.color.class.getFields()) {
            int packaged = id("color", field.getName());
            // For colors only a nonzero id is required.
            assertNotEquals(field.getName(), 0, packaged);
            // The value is discarded; the test relies only on this call not throwing.
            skin.getColor(packaged, null);
        }
    }
}
