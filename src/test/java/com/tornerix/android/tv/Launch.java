/*
 * Starts the launcher activity under Robolectric and prints the class name and text of every
 * TextView, including subclasses, walking the view tree depth-first from the window's decor view;
 * views that are neither TextView nor ViewGroup print nothing.
 */
package com.tornerix.android.tv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

// Starts the app under Robolectric and prints the launcher screen's texts: mvn test -Dtest=Launch
public class Launch extends AppTestBase {
    @Test
    public void start() throws Exception {
        print(startLauncher().getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
