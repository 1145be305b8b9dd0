/*
 * Acts as the SMS app that loads this skin: it opens the skin package with createPackageContext,
 * stores its Resources in the skin field and looks every resource up by name rather than by R
 * constant. The text, loads, describe and shown helpers all read that field, so each only works
 * once loadSkin has set it. Resource entries come in as type/name strings; describe picks how to
 * read and print each one from the type part.
 */
package com.velrodex.sms.skin.futuristic;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the SMS app that loads the skin: opens the skin by its package name, looks each resource up by
 * name and prints what the app would use. Start it with
 * {@code mvn -q test -Dtest=SkinHostExample -Dskin.resources=color/col_primary,drawable/bubble_come}.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinHostExample {
    private static final String SKIN = "com.velrodex.sms.skin.futuristic";
    /**
     * Used only when the skin.resources property is unset, with the same comma-separated type/name
     * form.
     */
    private static final String CONVERSATION_SCREEN = "color/conversation_incoming_text_color,"
            + "color/conversation_outgoing_text_color,drawable/bubble_come,drawable/bubble_go,drawable/conversation_bg";
    private static final String[] OPTIONS = {"avatar_shape_support", "conversation_head_gravity",
            "conversation_item_background_mode", "conversation_list_colorful_heads", "conversation_style"};
    /**
     * Arrays handed to setState to choose a state-list item; PRESSED is UNPRESSED plus
     * state_pressed.
     */
    private static final int[] UNPRESSED = {android.R.attr.state_enabled};
    private static final int[] PRESSED = {android.R.attr.state_enabled, android.R.attr.state_pressed};

    private Resources skin;

    @Test
    public void loadSkin() throws Exception {
        skin = RuntimeEnvironment.getApplication().createPackageContext(SKIN, 0).getResources();
        System.out.printf("Skin: %s by %s (icon loads: %s, preview loads: %s)%n", text("skin_display_name"),
                text("author_name"), loads("icon"), loads("preview"));
        System.out.println("Options:");
        for (String option : OPTIONS) {
            System.out.printf("  %s = %s%n", option, text(option));
        }
        System.out.println("Resources:");
        // Each entry is trimmed so a space after a comma still matches a resource name.
        for (String resource : System.getProperty("skin.resources", CONVERSATION_SCREEN).split(",")) {
            System.out.printf("  %s = %s%n", resource, describe(resource.trim()));
        }
    }

    private String text(String name) {
        return skin.getString(skin.getIdentifier(name, "string", SKIN));
    }

    private boolean loads(String drawable) {
        return skin.getDrawable(skin.getIdentifier(drawable, "drawable", SKIN), null) != null;
    }

    private String describe(String resource) {
        // Limit 2 keeps everything after the first slash as the name: "drawable/bubble_come" gives
        // ["drawable", "bubble_come"]. An entry with no slash gives one element, which then serves
        // as both type and name.
        String[] typeAndName = resource.split("/", 2);
        int id = skin.getIdentifier(typeAndName[typeAndName.length - 1], typeAndName[0], SKIN);
        // getIdentifier returns 0 when no resource of that type and name exists.
        if (id == 0) {
            return "not in the skin, the app keeps its own";
        }
        if (typeAndName[0].equals("color")) {
            // Eight hex digits show alpha first, so an opaque red 0xFFFF0000 prints as #FFFF0000.
            return String.format("#%08X", skin.getColor(id, null));
        }
        if (typeAndName[0].equals("string")) {
            return skin.getString(id);
        }
        // Every type other than color and string is read as a drawable.
        Drawable drawable = skin.getDrawable(id, null);
        if (drawable instanceof StateListDrawable) {
            return String.format("state list, pressed: %s, unpressed: %s",
                    shown(drawable, PRESSED), shown(drawable, UNPRESSED));
        }
        return drawable.getClass().getSimpleName();
    }

    private String shown(Drawable stateList, int[] state) {
        stateList.setState(state);
        Drawable current = stateList.getCurrent();
        // The Robolectric shadow reports the resource id the child was inflated from; 0 or less
        // falls back to the class name.
        int id = shadowOf(current).getCreatedFromResId();
        return id > 0 ? skin.getResourceEntryName(id) : current.getClass().getSimpleName();
    }
}
