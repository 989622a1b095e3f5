/*
 * Launches MainActivity under Robolectric and checks that it starts the PatanjaliSFA component and
 * shows a view in the content area.
 */
package com.nortatia.patanjali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchStartsTheMainComponentPatanjaliSFA() {
        // setup() takes the activity through create, start and resume, so onCreate has run before
        // the checks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("PatanjaliSFA", activity.getReactActivityDelegate().getStartedComponentName());
        // The first child of android.R.id.content is the view that setContentView added.
        assertNotNull(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }
}
