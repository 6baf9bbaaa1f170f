/*
 * Turns bracketed emoticon names in text into image spans. The face.txt asset holds a JSON object.
 * GetFaceMap reads it into a map, reversed for TYPE_TWO so that a name maps to its image file.
 * toSpanText looks up each bracketed match in that map and draws the image found under
 * face/default/. getInstance creates a single instance, and its constructor works out MAXlENGTH,
 * the longest name, and caches it in the "data" preferences.
 */
package com.sk.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表情处理工具类
 */
public class FaceUtils {
    /**
     * Static, so it is set once by the constructor to the context first passed to getInstance.
     */
    public static Context mContext;
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final String LENGTH = "maxlength";
    public static final String REGEX1 = "\\[[\u4e00-\u9fa5]*\\w*\\]";
    private static volatile FaceUtils instance;
    public int MAXlENGTH;

    /**
     * Once an instance exists, later calls return it and ignore their context argument.
     */
    public static FaceUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (FaceUtils.class) {
                instance = new FaceUtils(context);
            }
        }
        return instance;
    }

    private FaceUtils(Context context) {
        mContext = context;
        SharedPreferences preferences = mContext.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        int length = preferences.getInt(LENGTH, 0);
        // A stored 0 counts as not cached, so the length is computed and saved. If the map is
        // empty, 0 is saved again and the work repeats on the next construction.
        if (length == 0) {
            Map<String, String> face = GetFaceMap(TYPE_TWO);
            int a = 0;
            // Longest name wins: with [ab] (4 chars) and [abc] (5 chars), MAXlENGTH becomes 5.
            for (String string : face.keySet()) {
                if (string.length() > a) {
                    a = string.length();
                }
            }
            MAXlENGTH = a;
            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt(LENGTH, MAXlENGTH);
            edit.commit();
            Log.i("TTT", "MAXlENGTH=" + MAXlENGTH + "");
        } else {
            MAXlENGTH = length;
            Log.i("TTT", "else MAXlENGTH=" + MAXlENGTH + "");
        }

    }

    /**
     * Reads the whole asset, joining lines with no separator, and parses it as one JSON object.
     * TYPE_TWO stores value to key, and any other type stores key to value. Under TYPE_TWO, keys
     * that share a value collapse into one entry, and the last one iterated wins. An IO or JSON
     * error is logged, and whatever was gathered, possibly an empty map, is returned.
     */
    public Map<String, String> GetFaceMap(int type) {
        Map<String, String> Facemaps = new HashMap<String, String>();
        try (InputStream inputStream = mContext.getAssets().open("face.txt");
             BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream))) {
            String temp = null;
            StringBuffer sdf = new StringBuffer();
            while ((temp = reader.readLine()) != null) {
                sdf.append(temp);
            }
            try {
                JSONObject jsonObject = new JSONObject(new String(
                        sdf));
                Iterator iterator = jsonObject.keys();
                String key = null;
                String value = null;
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    if (type == TYPE_TWO) {
                        value = jsonObject.getString(key);
                        Facemaps.put(value, key);
                    } else {
                        Facemaps.put(key, jsonObject.getString(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Facemaps;
    }


    /**
     * 检测并且替换文本中的表情
     */
    public SpannableStringBuilder toSpanText(final CharSequence text) {
        if (null != text) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
            Pattern localPattern = Pattern.compile(REGEX1);
            Matcher localMatcher = localPattern.matcher(text);
            // Each match re-reads and re-parses face.txt. REGEX1 takes "[", a run of CJK
            // characters, then word characters, then "]". So "hi[ok]" matches from 2 to 6, while
            // "[a中]" does not match.
            while (localMatcher.find()) {
                String faceName = localMatcher.group();
                String image = GetFaceMap(TYPE_TWO).get(faceName);
                // A name missing from the map gives the path face/default/null. If opening it
                // throws, the error is logged and that match stays plain text.
                try (InputStream inputStream = mContext.getAssets().open("face/default/" + image)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    ImageSpan localImageSpan = new ImageSpan(mContext, bitmap);
                    stringBuilder.setSpan(localImageSpan, localMatcher.start(), localMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return stringBuilder;
        } else {
            // Null input returns null, not an empty builder.
            return null;
        }
    }
}
