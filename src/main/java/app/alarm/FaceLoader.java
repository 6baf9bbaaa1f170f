package app.alarm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.selsatec.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvovan.rainbowchat.logic.chat_root.model.FaceEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FaceLoader {
	private final static String TAG = FaceLoader.class.getSimpleName();

	private ArrayList<FaceEntity> faces = new ArrayList<FaceEntity>();

	private Context context = null;

	public FaceLoader(Context context) {
		this.context = context;

		// Parses the JSON and decodes every face image synchronously, on the constructing thread.
		loadFaces();
	}

	private void loadFaces() {
		try {
			String FACE_DATA_FILE_PATH = "face/face_data.json";
			ArrayList<FaceEntity> faceLst = parseFaces(WidgetUtils.readAssetText(this.context, FACE_DATA_FILE_PATH));
			faces.addAll(faceLst);

			Log.d(TAG, "表情数据加载完成了");
		} catch (Exception e) {
			// Reaching here leaves faces empty; load failures are only logged and the constructor
			// does not throw.
			Log.d(TAG, "表情数据加载异常了");
		}
	}

	private void loadImage(FaceEntity data, String imagePath, int w, int h) {
		String localImgName = imagePath.replace("file:///android_asset/", "");

		Bitmap bitmap = WidgetUtils.loadAssetBitmap(context, localImgName, w, h);

		if (bitmap != null) {
			try {
				data.setImage(new BitmapDrawable(context.getResources(), bitmap));
			} catch (Exception e) {
				Log.w(TAG, "加载表情图片，将Bitmap对象转化为Drawable对象时出错了:" + e.toString());
			}
		} else {
			Log.w(TAG, "读取表情bitmap时为null");
		}
	}

	private ArrayList<FaceEntity> parseFaces(String s) {
		ArrayList<FaceEntity> fs = new ArrayList<FaceEntity>();

		try {
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<FaceEntity>>() {}.getType();
			fs = gson.fromJson(s, type);

			// 读取并填充每个表情对象对应的图片bitmap
			for (FaceEntity o : fs) {
				// A face whose bitmap fails to load stays in the list without an image.
				loadImage(o, "file:///android_asset/face/emoji/" + o.getFileName(), 0, 0);
			}
		} catch (Exception e) {
			Log.w(TAG, "解析表情数据字符串为数组时出错了:" + e);
		}

		return fs;
	}

	/**
	 * 获得表情JavaBean对象列表。
	 */
	public ArrayList<FaceEntity> getFaceList() {
		// Returns the live list, not a copy.
		return faces;
	}
}
