/*
 * Static view helpers shared by the account tests. type sets an EditText's text by id, texts
 * gathers every TextView string in a dialog's window, and clickText finds the view whose text
 * equals a string and clicks it, failing the test if none exists.
 */
package com.zalvazo.car.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Assert;

import java.util.ArrayList;
import java.util.List;

/** Small steps the account tests share: type, the texts of a dialog, click by text. */
final class Screens {

    private Screens() {
    }

    /**
     * The cast throws ClassCastException when the id is not an EditText; setText sets the content
     * directly instead of simulating key presses.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** 对话框里所有 TextView 的文字 */
    static List<String> texts(Dialog d) {
        List<String> out = new ArrayList<>();
        collect(d.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Depth-first and pre-order, so a view's own text comes before its children's. Buttons are
     * TextViews and their labels are included.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** 点 root 中文字为 text 的那个 View */
    static void clickText(View root, String text) {
        View v = find(root, text);
        Assert.assertNotNull("no view with text " + text, v);
        v.performClick();
    }

    /**
     * Needs an exact text match with no trimming. Children are searched last to first, so when
     * several views share the text, the one latest in child order is returned.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached when neither this view nor any descendant matches, which clickText turns into an
        // assertion failure.
        return null;
    }
}
