/*
 * Boots MainActivity under Robolectric with native graphics on a fixed 360x640dp xhdpi screen and
 * waits until a visible list has rows. It then prints a text outline of what is on screen and
 * renders the decor view into target/home.png. shownItems, print and texts each walk the view tree
 * recursively. print hands each list row to texts, which flattens the row's non-empty TextViews
 * into one line.
 */
package com.ralnorex.stream.mate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric is the phone. Starts the YouTube stand-in, launches MainActivity as Android
 * would (with its App), lets the main looper run, prints what the first screen shows and writes
 * target/home.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("YouTube stand-in at " + Host.pointAppAtStandIn());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // The condition holds once at least one shown RecyclerView has attached a child, so the
        // printout reflects loaded data rather than an empty first frame.
        Host.waitFor(() -> shownItems(decor) > 0);
        Host.waitFor(() -> true);
        print(decor, "");
        // The decor is measured EXACTLY at its current size and laid out again so the tree has its
        // final bounds before drawing. A zero width or height here would make createBitmap throw.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static int shownItems(View view) {
        // A shown RecyclerView contributes its attached children, and its subtree is not searched
        // further; a hidden one contributes 0. With one visible list of 7 rows and a hidden one of
        // 5, the total is 7.
        if (view instanceof RecyclerView) return view.isShown() ? ((RecyclerView) view).getChildCount() : 0;
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) count += shownItems(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    private static void print(View view, String indent) {
        // getGlobalVisibleRect returns false when no part of the view is on screen, so views that
        // are off-screen or clipped out are not printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        // A toolbar prints its title and then falls through, so its children are still visited.
        if (view instanceof Toolbar) {
            System.out.println("Toolbar: " + ((Toolbar) view).getTitle());
        } else if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            StringBuilder titles = new StringBuilder("Tabs:");
            for (int i = 0; i < tabs.getTabCount(); i++) {
                // The selected tab is wrapped in brackets. With three tabs A, B, C and position 1
                // selected, this builds "Tabs: A [B] C".
                titles.append(i == tabs.getSelectedTabPosition() ? " [" : " ").append(tabs.getTabAt(i).getText())
                        .append(i == tabs.getSelectedTabPosition() ? "]" : "");
            }
            System.out.println(titles);
            return;
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // The adapter's total is printed next to the attached child count, for example "List
            // (13 items, 6 shown):", because a RecyclerView only attaches the rows that fit.
            System.out.println("List (" + list.getAdapter().getItemCount() + " items, " + list.getChildCount() + " shown):");
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(list.getChildAt(i), row);
                System.out.println("  " + row);
            }
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    private static void texts(View view, StringBuilder row) {
        if (!view.isShown()) return;
        // Empty TextViews are skipped, and " | " is added only once the row already has text,
        // giving for example "Title | Author".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            row.append(row.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), row);
        }
    }
}
