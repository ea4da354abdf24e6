/*
 * Runs a growth-record screen that swaps three panels inside one layout: a paged list of records
 * fetched through SocietyServer, an edit form for a new or existing record, and a detail view of
 * one record. viewVISIBLE picks the panel and loads its data. layoutGONE and layoutVISIBLE
 * remember where the back button leads. isUpdate decides whether the form edits growupModel or
 * builds a new record. Photos sit in ViewPager slots whose page index is selectView; imagePath
 * maps a slot to a file path chosen in the gallery and returned through onActivityResult. Saving
 * validates the form and sends bitmaps, file names and the record to server.subGrowup, with
 * dailrun's progress dialog shown first and dismissed on every exit path.
 */
package com.galvetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galvetro.model.GetData;
import com.galvetro.model.GrowupMessage;
import com.galvetro.model.PageList;
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.GrowupMessageDao;
import com.galvetro.model.dao.SqlDao;
import com.galvetro.model.server.SocietyServer;
import com.galvetro.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GrowupMessageActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener
{
	private ListView listView;
	private TextView dis_title;
	private TextView teacher;
	private TextView growup_class, growup_hour;
	private EditText growup_context, growup_title;
	private Button growup_add;
	/**
	 * One map per list row, with the row text under the key ItemTitle; rows match the entries of
	 * list by position.
	 */
	private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	private ViewPager image_page, image_page_show;
	private TextView footerButton;
	private GetData getData;
	private View view;
	/**
	 * True once a record's detail has been shown; the form then edits growupModel instead of
	 * creating a record. Set back to false when the list is shown again.
	 */
	private boolean isUpdate;
	private LinearLayout growup_success, list_Layout, growup_info, homebutton;
	/**
	 * Records in the same order as the mylist rows, so a clicked row position indexes straight
	 * into it.
	 */
	private List<GrowupMessage> list = new ArrayList<GrowupMessage>();;
	private LinearLayout footerProgressBarLayout;
	private Button dis_back;
	/**
	 * Index of the photo page now shown, kept by onPageSelected; it is the key used in imagePath
	 * and in growupModel's bitmap array.
	 */
	int selectView = 0;
	/**
	 * Row position captured on a long click and read later by the delete confirmation.
	 */
	int item = 0;
	/**
	 * Category labels; a record stores its category as an index into this array.
	 */
	String[] growup_class_value = null;
	/**
	 * Duration labels; a record stores the chosen index plus one, so index 0 is saved as "1".
	 */
	String[] growup_hour_value = null;
	List<View> viewList;
	/**
	 * Slot index to local file path for each photo chosen or kept on the form; a blank slot has no
	 * entry.
	 */
	HashMap<Integer, String> imagePath = new HashMap<Integer, String>();
	/**
	 * -1 means no category picked yet, which save refuses.
	 */
	int select_type = -1;
	/**
	 * -1 means no duration picked yet, which save refuses.
	 */
	int select_hour = -1;
	/**
	 * Paging cursor sent to getGrowupList: "0" asks for the first page, then it takes the value
	 * the server returns.
	 */
	String pagesize = "0";
	/**
	 * Number of pages loaded so far, compared with the server's page count to drop the "more"
	 * footer.
	 */
	int size = 0;
	SocietyServer server = new SocietyServer(this);
	/**
	 * User id sent with every server call, read once from the local UserInfo table.
	 */
	String webid;
	/**
	 * Position of the last visible row, recorded by listViewListener when the list reaches its
	 * end.
	 */
	private int lastItem;
	/**
	 * Latest scroll state; the footer only loads more while the list is idle.
	 */
	private int scrollStates;
	/**
	 * Replaced by each dailrun call, so dismiss closes only the most recent dialog.
	 */
	private ProgressDialog infopd;
	/**
	 * First visible row at the end of the list, used to restore the scroll position after loading
	 * a page.
	 */
	private int visibleItemCounts;
	private TextView growup_title_show, growup_context_show;
	private UserInfo userInfo;
	/**
	 * Record shown in the detail panel and edited by the form; replaced by a fresh server copy
	 * when a row is clicked.
	 */
	private GrowupMessage growupModel;
	/**
	 * Panel hidden by op_backLayout.
	 */
	private LinearLayout layoutGONE;
	private GrowupMessageDao dao;
	/**
	 * Panel id op_backLayout returns to: the list or the detail view.
	 */
	private int layoutVISIBLE;
	/**
	 * Bitmaps for the detail view, indexed like its image paths; null entries are filled by
	 * getImgView from the server.
	 */
	Bitmap[] bits;
	/**
	 * Panel id passed in the launching intent and handed to viewVISIBLE on start; it defaults to
	 * 0.
	 */
	private int function;
	/**
	 * Server image paths that getImgView still has to fetch; null leaves nothing to fetch.
	 */
	String imageDataPath[] = null;
	/**
	 * This object is never started itself. Callers wrap it in new Thread(thread1), so its run()
	 * executes on a fresh thread each time, which ends after posting.
	 */
	Thread thread1 = new Thread()
	{
		@Override
		public void run()
		{
			// Posting hands getImageRun to cwjHandler1, so getImgView and its image downloads run
			// on the handler's thread, not on this one.
			cwjHandler1.post(getImageRun);
		}
	};
	/**
	 * Created while the activity is built, so it posts to the looper of that thread, the main
	 * thread.
	 */
	Handler cwjHandler1 = new Handler();
	Runnable getImageRun = new Runnable()
	{
		public void run()
		{
			getImgView(imageDataPath);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.growup_function);
		growup_success = (LinearLayout) findViewById(R.id.growup_success);
		list_Layout = (LinearLayout) findViewById(R.id.list_Layout);
		growup_info = (LinearLayout) findViewById(R.id.growup_info);
		listView = (ListView) findViewById(R.id.listView);
		dis_title = (TextView) findViewById(R.id.dis_title);
		teacher = (TextView) findViewById(R.id.dis_teacher);
		homebutton = (LinearLayout) findViewById(R.id.homebutton);
		dis_back = (Button) findViewById(R.id.dis_back);
		growup_title = (EditText) findViewById(R.id.growup_title);
		growup_context = (EditText) findViewById(R.id.growup_context);
		image_page = (ViewPager) findViewById(R.id.image_page);
		growup_add = (Button) findViewById(R.id.growup_add);
		growup_title_show = (TextView) findViewById(R.id.growup_title_show);
		growup_context_show = (TextView) findViewById(R.id.growup_context_show);
		image_page_show = (ViewPager) findViewById(R.id.image_page_show);
		growup_class = (TextView) findViewById(R.id.growup_class);
		growup_hour = (TextView) findViewById(R.id.growup_hour);

		// Placeholder labels that the form shows again whenever it is reset.
		growup_class.setText("类别");
		growup_hour.setText("用时");

		homebutton.setOnClickListener(new op_back());
		teacher.setVisibility(View.INVISIBLE);
		// All panels start hidden; viewVISIBLE(function) shows the one asked for.
		list_Layout.setVisibility(View.GONE);
		growup_success.setVisibility(View.GONE);
		growup_info.setVisibility(View.GONE);
		growup_class_value = StringUtil.growup_classify;
		growup_hour_value = StringUtil.growup_hour;

		function = this.getIntent().getIntExtra("function",0);
		dao = new GrowupMessageDao(this);
		SqlDao daos = new SqlDao(this);
		// 查询UserInfo信息表
		userInfo = daos.getUserInfoByDb();
		// Later server calls all identify the user by this id.
		webid = userInfo.getWebid();

		getData = new GetData(this);

		growup_add.setOnClickListener(this);
		growup_class.setOnClickListener(this);
		growup_hour.setOnClickListener(this);

		//生成footView
		showFiitButton(true);
		// The footer is added before loadGrowupList gives the list its first adapter, which older
		// ListView versions require for footers to appear.
		viewVISIBLE(function);

	}

	/**
	 * Shows one panel and loads its data. exchange_item shows the list, growup_success shows the
	 * edit form (filled from growupModel when isUpdate) and growup_info shows the detail view.
	 */
	public void viewVISIBLE(int id) 
	{
		switch (id)
		{
			case R.id.exchange_item:
			
				// Shows the progress dialog first so that infopd exists for the dismiss below; the
				// load runs synchronously on this thread.
				dailrun.run();
				growup_success.setVisibility(View.GONE);
				list_Layout.setVisibility(View.VISIBLE);
				dis_title.setText("成长记录");
				dis_back.setOnClickListener(new op_back());
				// Both row maps and records are cleared so the load rebuilds the list; pagesize is
				// not reset here, so callers that want the first page reset it first.
				mylist.clear();
				teacher.setText("新记录");
				teacher.setVisibility(View.VISIBLE);
				if (list != null && list.size() > 0)
				{
					list.clear();
				}
				loadGrowupList();
				// With isUpdate false, the new-record button opens an empty form.
				isUpdate = false;
				teacher.setOnClickListener(this);
				listView.setOnScrollListener(listViewListener);
				infopd.dismiss();
				break;
			case R.id.growup_success:
				list_Layout.setVisibility(View.GONE);
				teacher.setVisibility(View.INVISIBLE);
				image_page_show.removeAllViews();
				growup_title_show.setText("");
				growup_context_show.setText("");
				// Each opening gets a new set of page views and a new adapter, so stale photo
				// views are not reused.
				viewList = new ArrayList<View>();
				growup_title.setText("");
				growup_context.setText("");
				growup_class.setText("类别");
				growup_hour.setText("用时");
				// Clears earlier choices; the update branch below refills them from the record.
				select_type = -1;
				select_hour = -1;
				selectView = 0;
				if (isUpdate)
				{
					layoutGONE = growup_success;
					layoutVISIBLE = R.id.growup_info;
					// 将修改前的数据填充对话框
					growup_title.setText(growupModel.getTitle());
					growup_context.setText(growupModel.getContext());
					// The stored category is parsed as an array index, so a non-numeric or
					// out-of-range value throws here.
					growup_class.setText((growup_class_value[Integer.parseInt(growupModel.getClassify())]));
					growup_hour.setText(growupModel.getTime_long() + "小时");
					select_type = Integer.parseInt(growupModel.getClassify());
					// Reverses the plus one applied on save: a stored "3" hours becomes list index
					// 2.
					select_hour = Integer.parseInt(growupModel.getTime_long()) - 1;

					// 显示图片,填充imagemodel
					if (growupModel.getImages() != null && growupModel.getImages().length > 0)
					{
						// 有图片显示
						// A record without the phone's paths (as the details judge them) takes its server paths.
						String image_path = growupModel.getImage_path();
						String[] paths = (image_path != null && !image_path.equals("") && !image_path.equals("null") && !image_path.equals("1,1,1")) ? image_path.split(",") : growupModel.getServer_imagepath().split("!#!");
						// i counts every path but a view is only added while the record has a
						// bitmap at that index. For example, three paths and two bitmaps give two
						// photo views.
						int i = 0;
						for (String path : paths)
						{
							// 本地存放的便于更新imagemodel2的图片
							if (growupModel.getImages().length > i)
							{
								// Keeps the existing path under its slot so an unchanged photo is
								// sent again on save.
								imagePath.put(i, path);
								ImageView imageView = new ImageView(this);
								imageView.setImageBitmap(growupModel.getImages()[i]);
								imageView.setOnClickListener(new imageDelOnClick());
								viewList.add(imageView);
							}
							i++;
						}
						// 显示空图片
						if (viewList.size() < 3)
						{
							int x = 3 - viewList.size();
							for (int count = 0; count < x; count++)
							{
								ImageView imageView = new ImageView(this);
								imageView.setImageResource(R.drawable.photoblank);
								imageView.setOnClickListener(new imageOnClick());
								viewList.add(imageView);
							}
						}

						image_page.setAdapter(new MyPagerAdapter(viewList));
						image_page.setOnPageChangeListener(this);
					}
					else
					{
						// A record with no bitmaps gets three blank slots.
						for (int i = 0; i < 3; i++)
						{
							ImageView imageView = new ImageView(this);
							imageView.setImageResource(R.drawable.photoblank);
							imageView.setOnClickListener(new imageOnClick());
							viewList.add(imageView);
						}
						image_page.setAdapter(new MyPagerAdapter(viewList));
						image_page.setOnPageChangeListener(this);
					}
				}
				else
				{
					// For a new record, back returns to the list.
					layoutGONE = growup_success;
					layoutVISIBLE = R.id.exchange_item;
					for (int i = 0; i < 3; i++)
					{
						ImageView imageView = new ImageView(this);
						imageView.setImageResource(R.drawable.photoblank);
						imageView.setOnClickListener(new imageOnClick());
						viewList.add(imageView);
					}
					image_page.setAdapter(new MyPagerAdapter(viewList));
					image_page.setOnPageChangeListener(this);
				}

				growup_success.setVisibility(View.VISIBLE);
				// Back now goes through op_backLayout to the panel saved in layoutVISIBLE.
				dis_back.setOnClickListener(new op_backLayout());

				break;
			case R.id.growup_info:
				// 显示成长纪录内容
				layoutGONE = growup_info;
				layoutVISIBLE = R.id.exchange_item;
				viewList = new ArrayList<View>();
				// Cleared so the fetch thread has nothing to do unless a branch below sets server
				// paths.
				imageDataPath = null;
				teacher.setText("编 辑");
				teacher.setVisibility(View.VISIBLE);
				growup_title_show.setText(growupModel.getTitle());
				growup_context_show.setText(growupModel.getContext());

				// A record with a teacher id hides the edit button, so it cannot be edited from
				// here.
				if (growupModel.getTeacherid() != null && !growupModel.getTeacherid().equals(""))
				{
					// 老师来评语了
					teacher.setVisibility(View.INVISIBLE);
				}
				else
				{
					teacher.setVisibility(View.VISIBLE);
				}

				// Local file paths are tried first; the same empty, "null" and "1,1,1" checks as
				// the form treat a record as having no local photos.
				if ((growupModel.getImage_path() != null && !growupModel.getImage_path().equals("") && !growupModel.getImage_path().equals("null") && !growupModel.getImage_path().equals("1,1,1")))// 先本地找
				{
					// 有本地图片显示
					String[] paths = growupModel.getImage_path().split(",");
					// 得到服务器保存的地址
					String[] serverPath = growupModel.getServer_imagepath().split("!#!");
					int i = 0;
					// Sized to the local paths. A file that fails to decode leaves a null entry,
					// which getImgView fills from the server path with the same index.
					bits = new Bitmap[paths.length];
					for (String path : paths)
					{
						ImageView imageView = new ImageView(this);
						BitmapFactory.Options op = new BitmapFactory.Options();
						// Decodes a reduced copy: each side is divided by the sample factor, which
						// the decoder rounds down to a power of two, giving 8.
						op.inSampleSize = 10;
						Bitmap bitmap = BitmapFactory.decodeFile(path, op);
						if (bitmap != null)// 是否能找到
						{
							// 本地存放的便于更新imagemodel2的图片
							imagePath.put(i, path);
							imageView.setImageBitmap(bitmap);
							viewList.add(imageView);
							bits[i] = bitmap;
							// Sets the same array again on each hit, so the model sees partial
							// results as they are decoded.
							growupModel.setImages(bits);
						}
						else
						{
							// 显示空图片先
							ImageView imageView1 = new ImageView(this);
							imageView1.setImageResource(R.drawable.photoblankload);
							viewList.add(imageView1);
							// The whole server list is kept; getImgView only fetches the indexes
							// still missing in bits.
							imageDataPath = serverPath;
						}
						i++;
					}
					// The thread starts even when every file decoded; getImgView then returns at
					// once because imageDataPath is null.
					Thread tx = new Thread(thread1);
					tx.start();
					image_page_show.setAdapter(new MyPagerAdapter(viewList));
					image_page_show.setOnPageChangeListener(this);
					infopd.dismiss();

				}
				else if ((growupModel.getServer_imagepath() != null && !growupModel.getServer_imagepath().equals("") && !growupModel.getServer_imagepath().equals("null") && !growupModel.getServer_imagepath().equals("1,1,1")))
				{
					// 得到服务器保存的地址
					String[] serverPath = growupModel.getServer_imagepath().split("!#!");

					int i = 0;
					// 显示空图片先
					bits = new Bitmap[serverPath.length];
					for (String path : serverPath)
					{
						ImageView imageView = new ImageView(this);
						imageView.setImageResource(R.drawable.photoblank);
						viewList.add(imageView);
						imageDataPath = serverPath;

						i++;
					}

					Thread tx = new Thread(thread1);
					tx.start();
					image_page_show.setAdapter(new MyPagerAdapter(viewList));
					image_page_show.setOnPageChangeListener(this);

				}
				// Set here so the edit button that follows opens the form filled from this record.
				isUpdate = true;
				list_Layout.setVisibility(View.GONE);
				growup_info.setVisibility(View.VISIBLE);
				dis_back.setOnClickListener(new op_backLayout());
				break;
			default:
				break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The request code is not checked; startActivityForResult is only called here with code 1.
		if (resultCode == RESULT_OK)
		{
			Uri uri = data.getData();
			// 获取所选图片的绝对路径
			try
			{
				String[] pojo =
				{ MediaStore.Images.Media.DATA };
				// The DATA column of the media store gives the picked image's file path.
				Cursor cursor = managedQuery(uri, pojo, null, null, null);
				if (cursor != null)
				{
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					// Only paths ending in jpg or png are taken; for example, a path ending in
					// jpeg gets the alert.
					if (path.endsWith("jpg") || path.endsWith("png"))
					{
						BitmapFactory.Options op = new BitmapFactory.Options();
						op.inSampleSize = 10;
						Bitmap bitmap = BitmapFactory.decodeFile(path, op);
						// 存放URL
						imagePath.put(selectView, path);
						// When editing, the model's bitmaps are kept in step because the update
						// sends them; a new record decodes its bitmaps from imagePath at save
						// time.
						if (isUpdate)
						{
							// 更新图片
							if (growupModel.getImages() == null)
							{
								// a record without photos gets the form's three slots
								growupModel.setImages(new Bitmap[3]);
							}
							// The form has three slots, so an array of a different length is
							// copied into a three-slot one. For example, two images are copied and
							// the new bitmap goes into index 2.
							if (growupModel.getImages().length != 3)
							{
								// 新Bitmap数组
								// 添加原来存在的图片
								Bitmap[] bits = new Bitmap[3];
								int i = 0;
								for (Bitmap model : growupModel.getImages())
								{
									bits[i] = model;
									i++;
								}
								// 添加新Bitmap
								bits[selectView] = bitmap;

								growupModel.setImages(bits);

							}
							else
							{
								growupModel.getImages()[selectView] = bitmap;

							}
						}

						// Shows the bitmap in the slot and makes a tap on it offer deletion.
						onImage(bitmap);
					}
					else
					{
						alert();
					}
				}
				else
				{
					alert();
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void onImage(Bitmap bitmap)
	{
		// 在所选图片的位置显示照片
		final ImageView imageView = (ImageView) viewList.get(selectView);
		imageView.setImageBitmap(bitmap);
		imageView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(final View v)
			{
				Dialog dialog = new AlertDialog.Builder(GrowupMessageActivity.this).setTitle("提示").setMessage("是否删除图片").setPositiveButton("确定", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						ImageView imageView = (ImageView) v;
						// After deletion the slot becomes blank and opens the gallery again when
						// tapped.
						imageView.setImageResource(R.drawable.photoblank);
						imageView.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								Intent intent = new Intent();
								/* 开启Pictures画面Type设定为image */
								intent.setType("image/*");
								/* 使用Intent.ACTION_GET_CONTENT这个Action */
								intent.setAction(Intent.ACTION_GET_CONTENT);
								/* 取得相片后返回本画面 */
								startActivityForResult(intent, 1);
							}
						});
						dialog.dismiss();
						// Removes the path under the page shown at confirmation time, which is the
						// slot that was tapped.
						imagePath.remove(selectView);

					}
				}).setNeutralButton("取消", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).create();
				dialog.show();
			}
		});

	}

	/**
	 * Tells the user the pick was not a usable image; nothing is stored.
	 */
	private void alert()
	{
		Dialog dialog = new AlertDialog.Builder(GrowupMessageActivity.this).setTitle("提示").setMessage("您选择的不是有效的图片").setPositiveButton("确定", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		}).create();
		dialog.show();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.dis_teacher:
				// The form starts with no mapped slots; in update mode viewVISIBLE refills them
				// from the record.
				imagePath.clear();
				viewVISIBLE(R.id.growup_success);
				break;
			case R.id.growup_class:
				// 点击类别
				int select_item = 0;
				if (select_type != -1)
				{
					select_item = select_type;
				}
				AlertDialog.Builder dialog = new AlertDialog.Builder(GrowupMessageActivity.this).setTitle("请选择类别").setSingleChoiceItems(growup_class_value, select_item, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// 当点击一类别后，找到其数据
						growup_class.setText(growup_class_value[which]);
						// Stores the index; the label shown is the text at that index.
						select_type = which;
						dialog.cancel();
					}
				});
				dialog.create();
				dialog.show();
				break;
			case R.id.growup_hour:
				int select_item2 = 0;
				if (select_hour != -1)
				{
					select_item2 = select_hour;
				}
				AlertDialog.Builder hourDialog = new AlertDialog.Builder(GrowupMessageActivity.this).setTitle("请选择用时（小时）").setSingleChoiceItems(growup_hour_value, select_item2, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Shows the label with the hours suffix; the index is converted to hours
						// only on save.
						growup_hour.setText(growup_hour_value[which] + "小时");
						select_hour = which;
						dialog.cancel();
					}
				});
				hourDialog.create();
				hourDialog.show();
				break;
			case R.id.growup_add:
				// 保存数据
				dailrun.run();
				if (isUpdate)
				{
					// 修改数据
					String title = growup_title.getText().toString();
					String context = growup_context.getText().toString();

					// Edit checks run in the order title, category, duration; the new-record path
					// checks title last.
					if (title == null || title.equals(""))
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(GrowupMessageActivity.this).setTitle("提示信息").setMessage("请输入标题").setPositiveButton(" 确 认 ", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								dialog.cancel();
							}
						});
						AlertDialog ab = builder.create();
						ab.show();
						infopd.dismiss();
						break;
					}

					// Title and text are written into growupModel before the remaining checks, so
					// a failed check still leaves them changed in the model.
					growupModel.setContext(context);
					growupModel.setTitle(title);
					if (select_type == -1)
					{
						showDialog("请选择类别");
						infopd.dismiss();
						break;
					}
					else
					{
						growupModel.setClassify(Integer.toString(select_type));
					}

					if (select_hour == -1)
					{
						showDialog("请选择用时");
						infopd.dismiss();
						break;
					}
					else
					{
						growupModel.setTime_long(Integer.toString(select_hour + 1));
					}

					// 添加图片
					String path = "";

					// One name per mapped slot, in the same order as the joined path string.
					String[] strs = new String[imagePath.size()];

					if (imagePath.size() > 0)
					{
						// Paths are joined with commas in the map's iteration order, and strs
						// follows the same order.
						Iterator it = imagePath.entrySet().iterator();
						int i = 0;
						while (it.hasNext())
						{
							Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) it.next();
							if (i == 0)
							{
								path = entry.getValue();
							}
							else
							{
								path += "," + entry.getValue();
							}
							// Takes the file name between the last slash and the last dot, for
							// example "a1" from "/sdcard/DCIM/a1.jpg".
							int start = entry.getValue().lastIndexOf("/") + 1;
							int end = entry.getValue().lastIndexOf(".");
							String name = entry.getValue().substring(start, end);
							strs[i] = name;
							i++;
						}
						growupModel.setImage_path(path);
						// Sends the model's slot-indexed bitmaps, in which deleted slots are null,
						// together with the names.
						if (server.subGrowup(growupModel.getImages(), strs, growupModel, webid, isUpdate))
						{

							Toast.makeText(this, "成功更新记录", Toast.LENGTH_SHORT).show();
							growup_success.setVisibility(View.GONE);
							growup_title.setText("");
							growup_context.setText("");
							image_page.removeAllViews();
							imagePath.clear();
							// Reopens the detail panel from the updated growupModel.
							viewVISIBLE(R.id.growup_info);

						}
						else
						{
							showDialog("更新失败");

							infopd.dismiss();

							break;
						}

					}
					else
					{
						showDialog("请添加一张图片");

						infopd.dismiss();

						break;

					}
				}
				else
				{
					// 新建数据

					GrowupMessage model = new GrowupMessage();
					String title = growup_title.getText().toString();
					String context = growup_context.getText().toString();

					if (select_type == -1)
					{
						showDialog("请选择类别");
						infopd.dismiss();
						break;
					}
					else
					{
						model.setClassify(Integer.toString(select_type));
					}

					if (select_hour == -1)
					{
						showDialog("请选择用时");
						infopd.dismiss();
						break;
					}
					else
					{
						model.setTime_long(Integer.toString(select_hour + 1));
					}

					if (title == null || title.equals(""))
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(GrowupMessageActivity.this).setTitle("提示信息").setMessage("请输入标题").setPositiveButton(" 确 认 ", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								dialog.cancel();
							}
						});
						AlertDialog ab = builder.create();
						ab.show();
						infopd.dismiss();
						break;
					}

					Calendar cal = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// Creation time in the device's local time zone, formatted as "yyyy-MM-dd
					// HH:mm:ss".
					String sendtime = df.format(cal.getTime());
					model.setTime(sendtime);
					model.setTitle(title);
					model.setContext(context);
					// 添加图片
					String path = "";
					// For a new record, each mapped path is decoded here at the same reduced size
					// used elsewhere.
					Bitmap[] bits = new Bitmap[imagePath.size()];
					String[] strs = new String[imagePath.size()];
					if (imagePath.size() > 0)
					{
						Iterator it = imagePath.entrySet().iterator();
						int i = 0;
						BitmapFactory.Options op = new BitmapFactory.Options();
						op.inSampleSize = 10;
						while (it.hasNext())
						{
							Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) it.next();
							if (i == 0)
							{
								path = entry.getValue();
							}
							else
							{
								path += "," + entry.getValue();
							}
							Bitmap bitmap = BitmapFactory.decodeFile(entry.getValue(), op);
							bits[i] = bitmap;
							// Starts at the slash itself, so the name keeps it: "/sdcard/a1.jpg"
							// gives "/a1".
							int start = entry.getValue().lastIndexOf("/");
							int end = entry.getValue().lastIndexOf(".");
							String name = entry.getValue().substring(start, end);
							strs[i] = name;
							i++;
						}
						model.setImage_path(path);
						if (server.subGrowup(bits, strs, model, webid, isUpdate))
						{
							infopd.dismiss();
							Toast.makeText(this, "成功添加记录", Toast.LENGTH_SHORT).show();
							growup_success.setVisibility(View.GONE);
							growup_title.setText("");
							growup_context.setText("");
							image_page.removeAllViews();
							imagePath.clear();
							// Resets paging so the list reloads from its first page and includes
							// the new record.
							pagesize = "0";
							size = 0;
							viewVISIBLE(R.id.exchange_item);

						}
						else
						{
							showDialog("添加失败");

							infopd.dismiss();

							break;
						}

					}
					else
					{
						showDialog("请添加一张图片");

						infopd.dismiss();

						break;

					}
				}

				break;
			default:
				break;
		}
	}

	/**
	 * 按照页大小获取数据
	 */
	public void loadGrowupList()
	{
		// Synchronous server call for the page after pagesize; a null result means no reply, and
		// the rows already shown stay.
		PageList pagelist = server.getGrowupList(webid, pagesize);

		if (pagelist == null)
		{
			showDialog("网络连接存在异常\n请检查网络，稍候再试。");
		}
		else
		{
			showGrowupList(pagelist);
		}

	}

	/**
	 * 显示成长记录列表
	 */
	public void showGrowupList(PageList pagelist)
	{
		// An empty page changes nothing, including size and pagesize.
		if (pagelist.getList() != null && pagelist.getList().size() > 0)
		{
			List<Object> lists = pagelist.getList();
			// 填充新数据
			for (Object obj : lists)
			{
				GrowupMessage model = (GrowupMessage) obj;
				list.add(model);
				HashMap<String, String> map = new HashMap<String, String>();
				// Titles of up to 6 characters are shown whole; longer ones are cut to 6 plus an
				// ellipsis. For example, a 10-character title shows its first 6.
				if (model.getTitle().length() < 7)
				{
					// Row text is the category label, two spaces, the title, then the time on a
					// second line.
					map.put("ItemTitle", (growup_class_value[Integer.parseInt(model.getClassify())]) + "  " + model.getTitle() + "\n" + model.getTime());
				}
				else
				{
					map.put("ItemTitle", (growup_class_value[Integer.parseInt(model.getClassify())]) + "  " + model.getTitle().substring(0, 6) + "...\n" + model.getTime());
				}
				mylist.add(map);
			}

			// Only ItemTitle is bound because there is a single target view; ItemMessage is never
			// set in the maps.
			SimpleAdapter exchangeSchedule = new SimpleAdapter(this, mylist, R.layout.growup_item, new String[]
			{ "ItemTitle", "ItemMessage" }, new int[]
			{ R.id.growup_item_title });

			// A new adapter over all rows is set for every page, so the list redraws from the top
			// of mylist.
			listView.setAdapter(exchangeSchedule);

			if (list != null && list.size() > 0)
			{
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// 显示进度条
						dailrun.run();
						// 重新查询growupModel
						growupModel = list.get(position);
						// 跳转后，重新加载growupModel
						growupModel = server.getStuGrowingLogByid(growupModel.getId());
						image_page_show.removeAllViews();
						growup_title_show.setText("");
						growup_context_show.setText("");
						infopd.dismiss();
						viewVISIBLE(R.id.growup_info);
						list_Layout.setVisibility(View.GONE);
					}
				});

				listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
				{

					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
					{

						// Stored in a field because the dialog callback runs later.
						item = position;

						Dialog dia = new AlertDialog.Builder(GrowupMessageActivity.this).setTitle("提示").setMessage("是否删除记录").setPositiveButton("确定", new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
								String id = list.get(item).getId();
								boolean flag = server.delStuGrowingLogByid(id);
								if (flag)
								{
									// Removes the record, then rebuilds every row from the
									// remaining records in list order.
									list.remove(item);
									mylist.clear();
									int i = 0;
									for (GrowupMessage model : list)
									{
										// After a delete, every row is rebuilt from list in its order: i stays 0, so this
										// cap never applies.
										if (i >= 20)
										{
											break;
										}

										HashMap<String, String> map = new HashMap<String, String>();
										if (model.getTitle().length() < 7)
										{
											map.put("ItemTitle", (growup_class_value[Integer.parseInt(model.getClassify())]) + "  " + model.getTitle() + "\n" + model.getTime());
										}
										else
										{
											map.put("ItemTitle", (growup_class_value[Integer.parseInt(model.getClassify())]) + "  " + model.getTitle().substring(0, 6) + "...\n" + model.getTime());
										}
										mylist.add(map);
									}
									// 填充新数据
									SimpleAdapter exchangeSchedule = new SimpleAdapter(GrowupMessageActivity.this, mylist, R.layout.growup_item, new String[]
									{ "ItemTitle", "ItemMessage" }, new int[]
									{ R.id.growup_item_title });
									listView.setAdapter(exchangeSchedule);
									Toast.makeText(GrowupMessageActivity.this, "成功删除记录", Toast.LENGTH_SHORT).show();
								}
								else
								{
									showDialog("删除失败");
								}
							}
						}).setNeutralButton("取消", new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						}).create();
						dia.show();

						return true;
					}

				});

			}

			// Counts loaded pages; when the count equals the server's page count, the footer goes.
			// For example, with 3 pages it is removed after the third.
			size++;
			if (pagelist.getCount() == size)
			{
				showFiitButton(false);
			}
			else if (listView.getFooterViewsCount() == 0)
			{
				// A reload after adding a record may have pages again, so the footer is added back.
				listView.addFooterView(view);
			}
			// 记录Pagesize
			pagesize = pagelist.getSize();
		}

	}

	/**
	 * true inflates a new footer with a more button and adds it; false removes the footer inflated
	 * last.
	 */
	public void showFiitButton(boolean flag)
	{

		if (flag)
		{
			LayoutInflater inflater = LayoutInflater.from(this);
			view = inflater.inflate(R.layout.list_more, null);
			footerButton = (TextView) view.findViewById(R.id.button_more);
			footerProgressBarLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
			footerProgressBarLayout.setVisibility(View.GONE);

			footerButton.setText("点击获取更多");
			footerButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// 当滚动到最后一行且停止滚动时，执行加载
					if (lastItem == list.size() && scrollStates == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
					{

						footerButton.setVisibility(View.GONE);
						footerProgressBarLayout.setVisibility(View.VISIBLE);
						// Waits one second, then loads on the main thread, restores the first
						// visible row and brings the button back.
						new Handler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{

								loadGrowupList();
								listView.setSelectionFromTop(visibleItemCounts, 0);
								footerButton.setVisibility(View.VISIBLE);
								footerProgressBarLayout.setVisibility(View.GONE);
							}
						}, 1000);
					}
				}
			});

			listView.addFooterView(view);
		}
		else
		{
			listView.removeFooterView(view);
		}

	}

	/**
	 * Fetches server images for detail slots that have no bitmap, writing each one into the page
	 * view and bitmap array at the same index as its path.
	 */
	public void getImgView(String[] paths)
	{
		int i = 0;
		if (paths != null && paths.length > 0)
		{
			// Reuses bits when present so locally decoded bitmaps stay in place.
			Bitmap[] bitsx = bits != null ? bits : new Bitmap[paths.length];
			for (String path : paths)
			{

				// When bits exists, only indexes inside it with a null entry are fetched; when it
				// is null, every path is fetched.
				if (bits == null || (i < bits.length && bits[i] == null))
				{
					if (path != null && !path.equals(""))
					{
						// The relative server path is appended to a fixed base address.
						Bitmap bitmap = server.getImage("http://203.0.113.10:8081/" + path);
						// Relies on viewList holding one page per path in the same order.
						ImageView view = (ImageView) viewList.get(i);
						view.setImageBitmap(bitmap);
						bitsx[i] = bitmap;
					}
				}

				i++;
			}

			// Replaces the model's images with the array, where the fetched bitmaps sit beside
			// those already decoded from the phone's own paths.
			growupModel.setImages(bitsx);

		}
	}

	/**
	 * 数据适配器
	 */
	public class MyPagerAdapter extends PagerAdapter
	{
		/**
		 * The pages are these views themselves; the pager keys each page by its view.
		 */
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews)
		{
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container)
		{
		}

		@Override
		public int getCount()
		{
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// A page matches its key only when both are the same view object.
			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1)
		{
		}

		@Override
		public Parcelable saveState()
		{
			// No pager state is saved, so pages are rebuilt from viewList.
			return null;
		}

		@Override
		public void startUpdate(View container)
		{
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int arg0)
	{
		// 图片切换
		selectView = arg0;
	}

	/**
	 * 返回键
	 */
	class op_back implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// Leaves the activity.
			GrowupMessageActivity.this.finish();
		}

	}

	class op_home implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// Leaves the activity, the same as op_back.
			GrowupMessageActivity.this.finish();
		}

	}

	/**
	 * 删除图片
	 */
	class imageDelOnClick implements View.OnClickListener
	{

		@Override
		public void onClick(final View v)
		{
			// Used on photos loaded from an edited record; confirming blanks the slot and turns it
			// back into a picker.
			Dialog dialog = new AlertDialog.Builder(GrowupMessageActivity.this).setTitle("提示").setMessage("是否删除图片").setPositiveButton("确定", new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					ImageView imageView = (ImageView) v;
					imageView.setImageResource(R.drawable.photoblank);
					imageView.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent();
							/* 开启Pictures画面Type设定为image */
							intent.setType("image/*");
							/* 使用Intent.ACTION_GET_CONTENT这个Action */
							intent.setAction(Intent.ACTION_GET_CONTENT);
							/* 取得相片后返回本画面 */
							startActivityForResult(intent, 1);
						}
					});
					// 强制删除图片
					growupModel.getImages()[selectView] = null;

					// The model's bitmap for this slot is already cleared, so an update sends no
					// image there.
					dialog.dismiss();
					imagePath.remove(selectView);
				}
			}).setNeutralButton("取消", new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			}).create();
			dialog.show();
		}
	}

	/**
	 * 图片加载
	 */
	class imageOnClick implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// Opens any app that can return an image; the result arrives in onActivityResult with
			// request code 1.
			Intent intent = new Intent();
			/* 开启Pictures画面Type设定为image */
			intent.setType("image/*");
			/* 使用Intent.ACTION_GET_CONTENT这个Action */
			intent.setAction(Intent.ACTION_GET_CONTENT);
			/* 取得相片后返回本画面 */
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * 布局返回键
	 */
	class op_backLayout implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// Hides the current panel, then returns either to the list without reloading it or to
			// the detail view rebuilt from growupModel.
			layoutGONE.setVisibility(View.GONE);
			if (layoutVISIBLE == R.id.exchange_item)
			{
				teacher.setText("新记录");
				teacher.setVisibility(View.VISIBLE);
				// Leaving the detail view means the next form opening creates a new record.
				isUpdate = false;
				dis_back.setOnClickListener(new op_back());
				list_Layout.setVisibility(View.VISIBLE);
			}
			else
			{
				viewVISIBLE(layoutVISIBLE);
			}

		}
	}

	/**
	 * listView下拉
	 */
	private AbsListView.OnScrollListener listViewListener = new AbsListView.OnScrollListener()
	{

		@Override
		public void onScroll(AbsListView view, int arg1, int visibleItemCount, int totalItemCount)
		{
			// 滚动到最后一行时记录首个可见行和最后一行的位置
			if (arg1 + visibleItemCount >= totalItemCount)
			{
				visibleItemCounts = arg1;
				lastItem = arg1 + visibleItemCount - 1;
				listView.removeFooterView(view);
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			// Kept for the footer button, which loads only while this equals SCROLL_STATE_IDLE.
			scrollStates = scrollState;
		}
	};
	/**
	 * 进度条显示
	 */
	Runnable dailrun = new Runnable()
	{
		@Override
		public void run()
		{
			// Called directly, not posted, so the dialog opens on the caller's thread and replaces
			// the previous infopd.
			infopd = new ProgressDialog(GrowupMessageActivity.this);
			infopd.setTitle("提示");
			// 设置标题显示
			infopd.setMessage("正在加载数据 \n请您稍候。");
			// 设置显示内容
			infopd.show();
			// 进度条显示
		}
	};

	public void showDialog(String message)
	{
		// A null button listener only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(GrowupMessageActivity.this).setTitle("提示信息").setMessage(message).setPositiveButton(" 确 定 ", null);
		AlertDialog ab = builder.create();
		ab.show();
	}
}
