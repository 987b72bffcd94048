/*
 * Holds an Activity, and optionally a Fragment, behind weak references so a picture-selector
 * launch does not keep them alive, and creates PictureSelectorBuilder instances bound to this
 * holder. Static helpers pack a LocalMedia selection into a result Intent or a saved-state Bundle
 * and read it back under the same key, giving an empty list instead of null.
 */
package com.valrelix.imagelib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ActivityFragmentHolder {
    /**
     * Once the Activity is collected, getActivity returns null and the builder's start methods
     * return without launching anything.
     */
    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;

    private ActivityFragmentHolder(Activity activity) {
        this(activity, null);
    }

    private ActivityFragmentHolder(Activity activity, Fragment fragment) {
        activityRef = new WeakReference<>(activity);
        // of() passes a null Fragment, so this reference wraps null and getFragment returns null,
        // sending launches through the Activity.
        fragmentRef = new WeakReference<>(fragment);
    }

    public static ActivityFragmentHolder of(Activity activity) {
        return new ActivityFragmentHolder(activity);
    }

    public PictureSelectorBuilder createBuilder(int chooseMode) {
        return new PictureSelectorBuilder(this, chooseMode);
    }

    public PictureSelectorBuilder createCameraBuilder(int chooseMode) {
        // Same as createBuilder but sets config.camera, which makes the builder open a camera
        // screen instead of the gallery.
        return new PictureSelectorBuilder(this, chooseMode, true);
    }

    Activity getActivity() {
        return activityRef.get();
    }

    Fragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    public static Intent toResultIntent(List<LocalMedia> selection) {
        Intent intent = new Intent();
        // The list must be an ArrayList at runtime or this cast throws ClassCastException;
        // getResultMedia reads the same key.
        intent.putParcelableArrayListExtra("extra_result_media", (ArrayList<? extends Parcelable>) selection);
        return intent;
    }

    /**
     * Returns an empty list, never null, when the intent is null or lacks the extra.
     */
    public static List<LocalMedia> getResultMedia(Intent data) {
        if (data != null) {
            List<LocalMedia> result = data.getParcelableArrayListExtra("extra_result_media");
            if (result == null) {
                result = new ArrayList<>();
            }
            return result;
        }
        return new ArrayList<>();
    }

    public static List<LocalMedia> getSelectionFromBundle(Bundle bundle) {
        if (bundle != null) {
            List<LocalMedia> models = bundle.getParcelableArrayList("selectList");
            if (models == null) {
                models = new ArrayList<>();
            }
            return models;
        } else {
            return new ArrayList<>();
        }
    }

    public static void putSelectionToBundle(Bundle outState, List<LocalMedia> selectionList) {
        // Uses the same key as getSelectionFromBundle; outState must not be null.
        outState.putParcelableArrayList("selectList", (ArrayList<? extends Parcelable>) selectionList);
    }
}
