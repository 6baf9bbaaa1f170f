/*
 * Shows one user's voice-show list in a grid, plays an entry when it is tapped and, when the list
 * is the viewer's own, records, uploads and deletes entries. Server data comes in through
 * requestData and onDataReceived, which turn each JSON row into a PhotoEntry inside a GridItem and
 * push the whole list into VoiceGridAdapter. The adapter holds the playback state: the playingItem
 * that PlayerController sets and clears, and from which each row's icon is drawn along with the
 * entry's transfer status. A finished recording goes through uploadPVoiceFile, and on success
 * loadData is called to refresh the list.
 */
package com.renvovan.rainbowchat.logic.profile.voice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsatec.android.AudioPlayer;
import com.selsatec.android.VideoLoader;
import com.selsatec.android.widget.AProgressDialog;
import com.selsatec.android.widget.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.profile.photo.PhotosViewActivity;
import com.renvovan.rainbowchat.logic.profile.photo.ViewPhotoActivity;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.SessionObserverView;
import app.net.ChatApi;
import app.voice.VoicePaths;
import app.voice2.VoiceFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import widget.GridPanel;
import task.FileCopyTask;

import permission.util.PermissionUtils;

/**
 * 用户个人语音秀的列表界面。
 */
public class PVoiceViewActivity extends DataLoadableActivity
{
	private static final String TAG = "PVoiceViewActivity";
	
	/**
	 * Both userId and isForMe are set from the intent in readIntentData before the views are
	 * built; isForMe decides whether the add button and the per-row delete controls appear.
	 */
	private String userId = null;
	
	private boolean isForMe = false;
	
	// 语音秀列表为空时显示的CELL
	private LinearLayout emptyView = null;
	// 语音秀列表区域容器
	private GridPanel gridAdapter = null;
	
	/**
	 * Created lazily from the microphone permission callback on the first tap of the add button,
	 * then reused on later taps; it stays null if the user never taps, which onPause and onDestroy
	 * check for.
	 */
	private UploadPVoiceDialog uploadDialog = null;
	// 上传语音秀时显示的进度对话框
	private AProgressDialog progressDialog = null;
	
	@Override
	protected void readIntentData()
	{
		// The parsed list is read by position: index 0 must be the owner's id string and index 1 a
		// Boolean, or the casts throw ClassCastException; a null at index 1 throws on unboxing.
		ArrayList<Object> args = ActivityIntents.parsePhotoOwnerArgs(getIntent());
		this.userId = (String)args.get(0);
		this.isForMe = (Boolean)args.get(1);
	}
	
	/**
	 * 构造单个item view的ViewHolder对象（其实就是一个普通的Java bean封装罢了，与设计模式无关）。
	 */
	private GridPanel.ItemHolder createItemHolder(final Context context, final Object item)
	{
		// bind does nothing here; all row content is drawn in VoiceGridAdapter.getView.
		return new GridPanel.ItemHolder(item)
		{
			@Override
			public void bind(Object item)
			{
			}
		};
	}
	
	private ArrayList<GridPanel.GridItem> createItemList(final Activity ctx)
	{
		// Starts empty; the real rows arrive later through onDataReceived.
		ArrayList<GridPanel.GridItem> list = new ArrayList<GridPanel.GridItem>();
		
		return list;
	}
	
	/**
	 * 创建语音秀列表面板对象.
	 */
	private GridPanel createGridAdapter(final Activity ctx, final ArrayList<GridPanel.GridItem> list)
	{
		GridPanel gridAdapter = new GridPanel(ctx
				, R.layout.main_more_profile_pvoice_gridview
				, R.id.main_more_profile_pvoice_gridview_id
				, R.layout.main_more_profile_pvoice_gridview_item
				, R.id.main_more_profile_pvoice_gridview_item_textView
				, R.id.main_more_profile_pvoice_gridview_item_imageView
				, list)
		{
			@Override
			protected GridItemAdapter createItemAdapter(Activity ctx, int layoutId
					, int textViewId, int imgViewId, ArrayList<GridItem> items)
			{
				// Swaps in VoiceGridAdapter so rows get playback, download progress and delete
				// controls; the item list given to the panel is handed to it through setItems.
				VoiceGridAdapter a = new VoiceGridAdapter(ctx, layoutId
						, textViewId, imgViewId);
				a.setItems(items);
				
				return a;
			}
		};
		
		return gridAdapter;
	}
	
	@Override
	protected void setupViews(Bundle savedInstanceState)
	{
		this.titleBarId = R.id.main_more_profile_pvoice_gridview_list_titleBar;
		
		setContentView(R.layout.main_more_profile_pvoice_gridview_list);

		// 语音秀列表为空时的页面元素
		this.emptyView = this.findViewById(R.id.main_more_profile_pvoice_gridview_list_noAlarmsLL);
		
		// emptyView must already be found before the grid is created, because
		// VoiceGridAdapter.notifyDataSetChanged dereferences it without a null check.
		ArrayList<GridPanel.GridItem> list = createItemList(this);
		this.gridAdapter = createGridAdapter(this, list);
		
		((ViewGroup)this.findViewById(R.id.main_more_profile_pvoice_gridview_list_contentLL))
				.addView(this.gridAdapter);
		
		// 上传语音秀时的进度对话框
		this.progressDialog = new AProgressDialog(this, getStringRes(R.string.main_more_profile_pvoice_viewall_uploading));
		
		// 本人语音秀列表时，才显示“添加语音秀”按钮
		int titleStr;
		if(this.isForMe)
		{
			this.getTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
			this.getTitleBar().getRightGeneralButton().setBackgroundResource(R.drawable.main_more_profile_voice_add_btn);
			titleStr = R.string.main_more_profile_pvoice_viewall_forme_title;
		}
		// 非本人语音秀列表
		else
		{
			this.getTitleBar().getRightGeneralButton().setVisibility(View.GONE);
			titleStr = R.string.main_more_profile_pvoice_viewall_forother_title;
		}
		this.setTitle(getStringRes(titleStr));
		
		// With the list still empty, this shows the empty view and hides the grid until data
		// arrives.
		this.gridAdapter.getGridViewAdapter().notifyDataSetChanged();
	}
	
	@Override
	protected void bindListeners()
	{
		this.getTitleBar().getRightGeneralButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The dialog is created and shown only inside the Observer passed to
				// requestMicrophone, so nothing records until the permission request reports back.
				PermissionUtils.requestMicrophone( PVoiceViewActivity.this, new Observer()
				{
					@Override
					public void update( Observable o, Object arg )
					{
						if ( uploadDialog == null )
						{
							uploadDialog = new UploadPVoiceDialog(PVoiceViewActivity.this)
							{
								@Override
								protected void onRecorded( String voiceFile )
								{
									uploadPVoiceFile(voiceFile);
								}
							};
						}
						// Later taps show the same dialog object again, and its show starts a new
						// recording each time.
						uploadDialog.show();
					}
				}, null );
			}
		});
	}

	@Override
	protected DataFromServer requestData(String... args)
	{
		// A voice just uploaded (its stored path in args[0]) joins the list first.
		if(args.length > 0)
			ChatApi.submitPhotoOperation(this.userId, args[0], "2");
		// The list is reloaded in full after any upload; the same second argument, 1, is also
		// passed to parsePhotoEntry in onDataReceived.
		return PhotosViewActivity.loadPhotoList(this.userId, 1);
	}

	@Override
	protected void onDataReceived(Object result)
	{
		// A null result leaves the current rows untouched and only logs a warning.
		if(result != null)
		{
			Gson gson = new Gson();
			String resultStr = (String)result;

			// The body must be a JSON array of arrays; each inner array is one voice entry.
			Vector<Vector> data = gson.fromJson(resultStr, new TypeToken<Vector<Vector>>(){}.getType());

			// 解析从服务端返回的语音秀列表信息数据
			ArrayList<GridPanel.GridItem> list = new ArrayList<GridPanel.GridItem>();
			for(Vector vec : data)
			{
				// 解析单条语音秀信息数据
				PhotosViewActivity.PhotoEntry entry = PhotosViewActivity.parsePhotoEntry(vec, this.userId, 1);
				// Every row gets an empty caption and a holder wrapping the parsed entry.
				list.add(new GridPanel.GridItem(createItemHolder(this, entry),  "", null));
			}

			// Replaces the whole list rather than merging, so rows added or removed on the server
			// show up here after a reload.
			this.gridAdapter.getGridViewAdapter().setItems(list);
			this.gridAdapter.getGridViewAdapter().notifyDataSetChanged();
		}
		else
		{
			Log.w(TAG, "result==null!!");
		}
	}
	
	/**
	 * Stops any playing voice through the adapter's release, then dismisses the upload dialog,
	 * which also stops its recorder and removes its window, before the base teardown runs.
	 */
	@Override
	protected void onDestroy()
	{
		// 退出时，释放一些持有的资源
		if(this.gridAdapter.getGridViewAdapter() != null)
			((VoiceGridAdapter)this.gridAdapter.getGridViewAdapter()).release();
		if(this.uploadDialog != null)
			this.uploadDialog.dismiss();
		
		super.onDestroy();
	}

	@Override
	public void finish()
	{
		Bundle bd = new Bundle();
		// The caller receives the current row count under __current_count_ with RESULT_OK on every
		// finish, including back navigation; for example, three loaded rows with one deleted give
		// 2.
		bd.putInt("__current_count_", this.gridAdapter.getGridViewAdapter().getItems().size());
		Intent data = new Intent();     // 建立意图
		data.putExtras(bd);
		// 设置结果，并进行传送
		this.setResult(RESULT_OK, data);

		super.finish();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Only hides: the dialog object is kept for reuse, and its hide also stops and resets the
		// recorder so recording does not continue while paused.
		if(this.uploadDialog != null)
			this.uploadDialog.hide();
	}
	
	private void uploadPVoiceFile(final String filePath)
	{
		// sendVoice reports through this callback: processing shows the progress dialog, and both
		// outcome callbacks close it only if it is showing, so an outcome arriving without
		// processing does not fail.
		VoiceFileUtils.sendVoice( this, filePath, new Message.SendStatusSecondaryResult()
		{
			@Override
			public void processFaild()
			{
				if( progressDialog.isShowing() )
					progressDialog.dismiss();
				WidgetUtils.showToast( PVoiceViewActivity.this, getStringRes( R.string.main_more_profile_pvoice_viewall_uploadfaild ), WidgetUtils.ToastType.WARN );
			}

			@Override
			public void processOk( String buddyUID )
			{
				if( progressDialog.isShowing() )
					progressDialog.dismiss();
				WidgetUtils.showToast( PVoiceViewActivity.this, getStringRes( R.string.main_more_profile_pvoice_viewall_uploadok ), WidgetUtils.ToastType.OK );

				// The value reported by processOk goes into loadData to refresh the list.
				loadData(buddyUID);
			}

			@Override
			public void processing()
			{
				progressDialog.show();
			}

		}, true );
	}
	
	/**
	 * Draws each voice row and owns playback through a single PlayerController; playingItem is the
	 * one entry treated as playing, and every row's play icon is derived from it on each redraw.
	 */
	private class VoiceGridAdapter extends GridPanel.GridItemAdapter
	{
		private class PlayerController
		{
			private AudioPlayer player = null;

			public PlayerController()
			{
				this.player = new SessionObserverView(context, true);

				// Any notification from the player, whatever its argument, clears playingItem and
				// redraws, so all rows fall back to the idle icon.
				this.player.addObserver(new Observer()
				{
					@Override
					public void update(Observable observable, Object data)
					{
						refresh(true);
					}
				});
			}

			private void refresh(boolean changeAdapter)
			{
				setCurrentItem(null, changeAdapter);
			}

			private boolean isCurrent(PhotosViewActivity.PhotoEntry item)
			{
				// Compares by identity: only the exact entry object passed to setCurrentItem
				// counts, so after a reload builds new entries no row is current.
				return (playingItem != null && playingItem == item);
			}

			private boolean play(final PhotosViewActivity.PhotoEntry item)
			{
				// Returns true only when a local file exists and playback starts at once. The
				// caller must set playingItem first, since nothing runs while it is null. If the
				// file is missing it starts a download and returns false straight away; the caller
				// then clears the current item, and onLoadSucceeded makes the entry current again
				// once the file arrives.
				boolean playStarted = false;

				if(playingItem != null)
				{
					String fileName = item.fileName();
					if(fileName != null)
					{
						// The local path is the voice directory followed by the server file name.
						String localPath = VoicePaths.getVoiceDirectoryWithSlash(context) + fileName;
						if (new File(localPath).exists())
						{
							try
							{
								player.play(localPath);
								playStarted = true;
							}
							catch (Exception e)
							{
								WidgetUtils.showToast(context, context.getString(R.string.chat_playvoice_play_faild), WidgetUtils.ToastType.WARN);
							}
						}
						else
						{
							// 本地不存在时先下载再播放
							VideoLoader.LoadTask task = new VideoLoader.LoadTask(context
									, VoicePaths.getVoiceDownloadUrl(context, fileName)
									, VoicePaths.getVoiceDirectory(context))
							{
								@Override
								protected void onLoadSucceeded(String filePath)
								{
									try
									{
										player.play(filePath);
										// changeAdapter is false because notifyDataSetChanged is
										// called two lines later, after the status is set to 2.
										setCurrentItem(item, false);
										item.transfer().setStatus(2);
										notifyDataSetChanged();
									}
									catch (Exception e)
									{
										WidgetUtils.showToast(context, context.getString(R.string.chat_playvoice_play_faild3), WidgetUtils.ToastType.WARN);

										refresh(true);
									}
								}

								@Override
								protected void onProgressUpdate(Integer... values)
								{
									// values[0] becomes the entry's progress, shown by
									// updateProgress while status is 1.
									item.transfer().setProgress(values[0]);
									notifyDataSetChanged();
								}

								@Override
								protected void onLoadFailed(Exception e)
								{
									WidgetUtils
											.showToast(context, context.getString(R.string.chat_playvoice_play_faild4), WidgetUtils.ToastType.WARN);

									// Status 3 hides this entry's progress bar in updateProgress,
									// and refresh resets the playing icon.
									item.transfer().setStatus(3);
									refresh(true);
								}

								@Override
								protected void onPreExecute()
								{
									// Status 1 makes updateProgress show the bar for this entry
									// while the download runs.
									item.transfer().setStatus(1);
									notifyDataSetChanged();
								}
							};
							// 开始下载
							task.execute();
						}
					}
				}

				return playStarted;
			}

			private void stopPlayback()
			{
				this.player.stop();
			}

			private void setCurrentItem(PhotosViewActivity.PhotoEntry item, boolean changeAdapter)
			{
				// This is the one method that assigns playingItem; callers pass false only when
				// they redraw themselves right after.
				playingItem = item;

				if(changeAdapter)
					notifyDataSetChanged();
			}

			private void release()
			{
				// The current item is cleared and rows redrawn first, so the UI is reset even if
				// releasing the player throws; such an exception is only logged.
				this.refresh(true);

				try
				{
					this.player.release();
				}
				catch (Exception e)
				{
					Log.w(TAG, e);
				}
			}
		}

		private class PlayClickListener implements View.OnClickListener
		{
			/**
			 * One listener exists per inflated row view; getView points it at that row's current
			 * entry each time the view is reused.
			 */
			private PhotosViewActivity.PhotoEntry item = null;

			public PlayClickListener()
			{
			}

			public void setItem(PhotosViewActivity.PhotoEntry item)
			{
				this.item = item;
			}

			@Override
			public void onClick(View v)
			{
				// Tapping the current entry clears it and releases the player; any other tap makes
				// the tapped entry current first, which play requires before it does anything.
				if(player.isCurrent(this.item))
					player.release();
				else
				{
					player.setCurrentItem(this.item, true);
					boolean playStarted = player.play(this.item);
					// 只要没成功开始播放，就设置非按播放状态
					if(!playStarted)
					{
						// Covers a null file name, a playback exception and a pending download: in
						// each case playingItem is cleared again and rows redraw.
						player.refresh(true);
					}
				}
			}
		}

		private class DeleteClickListener implements View.OnClickListener
		{
			/**
			 * Row position as of the last time getView bound this row.
			 */
			int position = 0;

			public void setPosition(int position)
			{
				this.position = position;
			}

			@Override
			public void onClick(View v)
			{
				// The entry is captured once here, so the confirmation and the later removal act
				// on this object even if positions shift in between.
				final PhotosViewActivity.PhotoEntry item = getEntry(this.position);

				// 删除前弹出确认对话框
				new AlertDialog.Builder(context)
						.setTitle(R.string.general_prompt)
						.setMessage(getStringRes(R.string.main_more_profile_pvoice_viewall_deletehint))
						.setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								// 删除操作使用进度条对话框方式，增强用户体验
								new FileCopyTask<String, Integer, DataFromServer>(context, getStringRes(R.string.main_more_profile_pvoice_viewall_deleting))
								{
									@Override
									protected DataFromServer doInBackground(String... args)
									{
										// Runs off the main thread and sends only the entry's id
										// and file name.
										return ViewPhotoActivity.requestPhotoStatus(item.fileId(), item.fileName());
									}

									@Override
									protected void onPostExecuteImpl(Object data)
									{
										// The confirmed row is removed once the request
										// succeeds.
										if(data instanceof DataFromServer && !((DataFromServer) data).isSuccess())
											return;
										// Searches by identity instead of using the stored
										// position, because the list may have been replaced or
										// shortened while the request ran; if the entry is gone
										// nothing is removed. Removal is skipped only when the
										// result is a DataFromServer reporting failure.
										for(int i = 0; i < VoiceGridAdapter.this.getItems().size(); i++)
										{
											if(getEntry(i) == item)
											{
												// notifyDataSetChanged also switches to the empty
												// view when this was the last row.
												VoiceGridAdapter.this.getItems().remove(i); VoiceGridAdapter.this.notifyDataSetChanged();
												break;
											}
										}
									}
								}.execute();
							}
						})
						.setNegativeButton(context.getString(R.string.general_no), null)
						.show();
			}
		}
		
		/** 语音播放控制 */
		private PlayerController player = null;
		
		/** 正在播放（或停止但还没有重置）的语音对象 */
		private PhotosViewActivity.PhotoEntry playingItem = null;
		
		public VoiceGridAdapter( final Activity context, final int layoutId
				, final int textViewId, final int imgViewId )
		{
			super(context, layoutId, textViewId, imgViewId);

			// Built after super so PlayerController can use the context held by the base adapter.
			this.player = new PlayerController();
		}
		
		/**
		 * 获得当前List中已赋值原始数据对象，索引越界时返回null.
		 */
		public PhotosViewActivity.PhotoEntry getEntry(int index)
		{
			// With an empty list size() - 1 is -1, so every index returns null; with 3 items only
			// 0, 1 and 2 pass.
			if(index < 0 || index > (items.size() - 1))
				return null;
			
			GridPanel.GridItem item = items.get(index);
			if(item != null)
			{
				Object dataObject = item.getData();
				
				// The cast assumes each item's data is a PhotoEntry; other data throws
				// ClassCastException.
				return (PhotosViewActivity.PhotoEntry)dataObject;
			}
			return null;
		}

		/**
		 * 根据当前item的下载/传输状态更新进度条的值和可见性。
		 *
		 * @param item
		 * @param progressBar
		 */
		protected void updateProgress(PhotosViewActivity.PhotoEntry item, ProgressBar progressBar)
		{
			// 动态更新进度
			switch(item.transfer().getStatus())
			{
				// 进度条只在传输中才显示
				case 1:
				{
					// 显示进度条
					progressBar.setVisibility(View.VISIBLE);
					// 更新进度为当前进度
					progressBar.setProgress(item.transfer().getProgress());
					break;
				}
				// Status 2 is set after a downloaded file starts playing and 3 after a download
				// fails; these and 0 all hide the bar.
				case 0:
				case 2:
				case 3:
				{
					// 隐藏进度条
					progressBar.setVisibility(View.GONE);
					break;
				}
				default:
					// 其它状态不改变进度条
					break;
			}
		}

		/**
		 * 根据当前item的播放状态更新"语音秀"播放图标资源id.
		 *
		 * @param item
		 * @param playStatusForVoice
		 */
		@SuppressLint("ResourceType")
		protected void updatePlayIcon(PhotosViewActivity.PhotoEntry item, ImageView playStatusForVoice)
		{
			// 是否当前播放的语音
			boolean isPlaying = player.isCurrent(item);
			if(isPlaying)
			{
				// The animation is used only when the resource id is non-zero, otherwise the view
				// keeps its previous image; the cast requires that drawable to be an
				// AnimationDrawable.
				if(R.drawable.main_more_profile_pvoice_playing_anim != 0)
				{
					playStatusForVoice.setImageResource(R.drawable.main_more_profile_pvoice_playing_anim);
					// 获得播放状态标识小动画对象
					AnimationDrawable playStatusAnim = (AnimationDrawable)playStatusForVoice.getDrawable();
					// 播放状态标识小动画
					playStatusAnim.start();
				}
			}
			else
			{
				playStatusForVoice.setImageResource(R.drawable.main_more_profile_pvoice_gridview_item_voice_icon);
			}
		}
		
		@Override
		public View getView(int position, View view, ViewGroup viewGroup)
		{
			// 非null，说明该对象之前的view数据还存在，可以直接拿来
			// 用；否则就要从外层的layout.xml中生成再拿来用
			boolean createView = (view == null);
			
			PhotosViewActivity.PhotoEntry item = this.getEntry(position);
			// A position without an entry yields a null view instead of a row.
			if(item == null)
				return null;

			if( createView )
			{
				view = inflater.inflate( this.layoutId, null );
			}
			// 语音秀点击播放容器
			ViewGroup voiceClickableMainFL = (ViewGroup)view.findViewById(R.id.main_more_profile_pvoice_gridview_item_voiceClickableMainFL);
			// 删除按钮所在容器
			ViewGroup deleteView_RL = (ViewGroup)view.findViewById(R.id.main_more_profile_pvoice_gridview_item_deleteView_RL);
			TextView textView = (TextView)view.findViewById( this.textViewId );
			// 下载计数（热度）
			TextView downloadCountView = (TextView)view.findViewById(R.id.main_more_profile_pvoice_gridview_item_downloadCountView);
			// 文件大小
			TextView fileSizeHumanView = (TextView)view.findViewById(R.id.main_more_profile_pvoice_gridview_item_fileSizeHumanView);
			// “语音秀”时长显示
			TextView duationView = (TextView)view.findViewById(R.id.main_more_profile_pvoice_gridview_item_duationView);
			// “语音秀”播放图标
			ImageView playStatusForVoice = (ImageView)view.findViewById(R.id.main_more_profile_pvoice_gridview_item_playStatus_for_voice);
			// “语音秀”下载进度条
			ProgressBar downloadProgressForVoice = (ProgressBar)view.findViewById(R.id.main_more_profile_pvoice_gridview_item_downloadProgress_for_voice);
			
			// 仅初次生成时才赋事件监听器（节能了，很多）
			if( createView )
			{
				// Listeners are created only for newly inflated views and kept in the tags, so
				// recycled views reuse them; the rebinding below must run on every call or a
				// reused row would play or delete the entry it showed before.
				PlayClickListener voiceItemClickListener = new PlayClickListener();
				voiceClickableMainFL.setOnClickListener(voiceItemClickListener);
				voiceClickableMainFL.setTag(voiceItemClickListener);
				
				DeleteClickListener deleteClickListener = new DeleteClickListener();
				deleteView_RL.setOnClickListener(deleteClickListener);
				deleteView_RL.setTag(deleteClickListener);
			}
			
			// 只有本人查看自己语音秀列表时才显示删除图标
			deleteView_RL.setVisibility((isForMe ? View.VISIBLE : View.GONE));
			
			// 显示热度（下载次数）
			downloadCountView.setText(item.downloadCount());
			// 显示文件大小
			fileSizeHumanView.setText(item.fileSizeHuman());
			
			// The duration is read from the file name and given a '' suffix; with a null name the
			// text view keeps whatever it showed before.
			String fileName = item.fileName();
			if(fileName != null)
			{
				// 显示时长信息(文件名中含有语音时长信息)
				duationView.setText(VoiceFileUtils.getDurationFromFileName(fileName)+"''");
			}
			
			// 根据当前播放状态更新播放UI效果
			updatePlayIcon(item, playStatusForVoice);
			// 根据当前item的下载/传输状态更新进度条的值和可见性
			updateProgress(item, downloadProgressForVoice);
			
			// 为监听器重新绑定当前数据
			PlayClickListener voiceItemClickListener = (PlayClickListener)voiceClickableMainFL.getTag();
			voiceItemClickListener.setItem(item);
			DeleteClickListener deleteClickListener = (DeleteClickListener)deleteView_RL.getTag();
			// Delete uses the position current at draw time.
			deleteClickListener.setPosition(position);
			
			return view;
		}
		
		@Override
		public void notifyDataSetChanged()
		{
			// Every redraw in this file goes through here, so empty-view and grid visibility
			// follow the row count; for example, 0 rows shows emptyView and hides the grid.
			super.notifyDataSetChanged();
			
			// 列表为空直接显示空视图提示
			if(this.getCount() <= 0)
			{
				PVoiceViewActivity.this.emptyView.setVisibility(View.VISIBLE);

				// The panel field may still be null if this runs before setupViews assigns it.
				if(PVoiceViewActivity.this.gridAdapter != null)
					PVoiceViewActivity.this.gridAdapter.setVisibility(View.GONE);
			}
			// 否则显示语音秀列表
			else
			{
				PVoiceViewActivity.this.emptyView.setVisibility(View.GONE);

				if(PVoiceViewActivity.this.gridAdapter != null)
					PVoiceViewActivity.this.gridAdapter.setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 * 当前Activity退出时，停止语音播放。
		 */
		public void release()
		{
			// Only stops the player; playingItem is left as it is.
			player.stopPlayback();
		}
	}
}
