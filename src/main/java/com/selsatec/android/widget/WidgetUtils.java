package com.selsatec.android.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import action.Action;

/**
 * UI helpers of the selsatec framework: typed toasts, simple alert/confirm dialogs, dp
 * conversion, asset loading and small view adjustments.
 */
public class WidgetUtils {
    private static final String TAG = WidgetUtils.class.getSimpleName();

    /** Version code of the running app, set by the Application at start-up. */
    public static int appVersionCode = 0;

    /** Kind of a toast; the text is prefixed with a mark for warnings and errors. */
    public enum ToastType {
        INFO, OK, WARN, ERROR
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private static String decorate(String text, ToastType type) {
        if (text == null) {
            text = "";
        }
        if (type == ToastType.WARN) {
            return "⚠ " + text;
        }
        if (type == ToastType.ERROR) {
            return "✖ " + text;
        }
        if (type == ToastType.OK) {
            return "✔ " + text;
        }
        return text;
    }

    private static void toast(final Context context, final String text, final ToastType type, final int duration) {
        if (context == null) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, decorate(text, type), duration).show();
            }
        });
    }

    public static void showToast(Context context, String text, ToastType type) {
        toast(context, text, type, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text) {
        toast(context, text, ToastType.INFO, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, String text, ToastType type) {
        toast(context, text, type, Toast.LENGTH_LONG);
    }

    /** Shows a dialog with a title, a message and an OK button (a toast when no window can host it). */
    public static void showAlert(final Context context, final String title, final String message) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            showToastLong(context, message, ToastType.INFO);
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }

    public static void showAlert(Context context, String message) {
        showAlert(context, null, message);
    }

    /**
     * Asks for confirmation; okAction runs on OK, cancelAction (may be null) on cancel. Both
     * receive null as their extra object.
     */
    public static void showConfirmDialog(final Context context, final String message, final String title,
                                         final Action okAction, final Action cancelAction) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            if (okAction != null) {
                                okAction.actionPerformed(null);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                            if (cancelAction != null) {
                                cancelAction.actionPerformed(null);
                            }
                        })
                        .show();
            }
        });
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** The whole text of an asset file (UTF-8), or null when it cannot be read. */
    public static String readAssetText(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.w(TAG, "readAssetText failed: " + path, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** An asset image scaled to w x h pixels (original size when w or h <= 0), or null. */
    public static Bitmap loadAssetBitmap(Context context, String path, int w, int h) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            Bitmap bmp = BitmapFactory.decodeStream(in);
            if (bmp != null && w > 0 && h > 0 && (bmp.getWidth() != w || bmp.getHeight() != h)) {
                bmp = Bitmap.createScaledBitmap(bmp, w, h, true);
            }
            return bmp;
        } catch (IOException e) {
            Log.w(TAG, "loadAssetBitmap failed: " + path, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Puts a drawable to the left of a button's text. */
    public static void setButtonIcon(Context context, int drawableResId, Button button) {
        Drawable d = context.getResources().getDrawable(drawableResId);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        button.setCompoundDrawables(d, null, null, null);
    }

    /**
     * Shows "length/max" under an edit field while typing; max is the field's length filter when
     * it has one.
     */
    public static void setupTextLengthCounter(final EditText edit, final TextView counter) {
        int max = -1;
        InputFilter[] filters = edit.getFilters();
        if (filters != null) {
            for (InputFilter f : filters) {
                if (f instanceof InputFilter.LengthFilter) {
                    max = ((InputFilter.LengthFilter) f).getMax();
                }
            }
        }
        final int limit = max;
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                int len = edit.getText() == null ? 0 : edit.getText().length();
                counter.setText(limit > 0 ? (len + "/" + limit) : String.valueOf(len));
            }
        };
        update.run();
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                update.run();
            }
        });
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    /** Draws a view (measured size, or its laid-out size) into a new bitmap. */
    public static Bitmap getBitmapFromView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        if (w <= 0 || h <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            w = Math.max(1, view.getMeasuredWidth());
            h = Math.max(1, view.getMeasuredHeight());
            view.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
