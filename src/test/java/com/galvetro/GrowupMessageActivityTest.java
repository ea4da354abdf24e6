/*
 * Exercises GrowupMessageActivity end to end against the stub server: paged listing, adding,
 * viewing, editing and deleting growth records, and attaching photos. Photos are real PNG files in
 * a temporary folder. A ContentProvider registered under the media authority maps content Uris to
 * their paths, and pick delivers such a Uri as the picker result. Slots are judged by bitmap
 * width: a picked photo shows at a tenth, so a 40x20 file shows 4 wide and is uploaded as 4x2,
 * server photos show full size, and placeholders are 80 wide. So widths like [6, 5, 80] tell which
 * slot holds which photo. Helpers idle the main looper after clicks so posted work runs before
 * asserting.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.GrowupActions;

@RunWith(RobolectricTestRunner.class)
public class GrowupMessageActivityTest extends AppSupport {
	/**
	 * A fresh folder per test for the PNGs; deleting one of them gives a photo lost from the
	 * phone.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The phone's gallery: a content Uri answers the file path of a picked picture. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so the provider instance Robolectric builds and the tests share one map; its size
		 * numbers the Uris pick makes. It is never cleared, so numbering keeps counting across
		 * tests.
		 */
		static final Map<Uri, String> files = new HashMap<Uri, String>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			// One row holding the mapped path, or null for an unknown Uri, so the projection is
			// taken to have a single column; selection, arguments and order are ignored.
			c.addRow(new Object[] { files.get(uri) });
			return c;
		}

		public boolean onCreate() { return true; }
		/**
		 * Nothing is written through the gallery, so the remaining operations do nothing.
		 */
		public String getType(Uri uri) { return "image/png"; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void phone() {
		// as on a phone, a missing file decodes to no bitmap (Robolectric makes one up by default)
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		Robolectric.buildContentProvider(Gallery.class).create("media");
		// Every test runs as this login, whose student already has three records on the stub, as
		// the counts below rely on.
		storeLogin("13800000001", "123456");
	}

	/** The 成长记录 tile on the home screen opens the list. */
	private GrowupMessageActivity open() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.czjl_layout).performClick();
		// Opening through the home tile means the intent carries whatever MainActivity puts in it.
		Intent started = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(GrowupMessageActivity.class, started).setup().get();
	}

	private static List<String> rows(Activity a) {
		ListAdapter ad = ((ListView) a.findViewById(R.id.listView)).getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < ad.getCount(); i++) {
			// A footer row's item is null and is skipped; every other item is a map whose
			// ItemTitle holds kind, shortened title and time.
			if (ad.getItem(i) != null) {
				out.add((String) ((Map<?, ?>) ad.getItem(i)).get("ItemTitle"));
			}
		}
		return out;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Click handlers may post work to the main looper; idling runs it before the test checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tapRow(Activity a, int position) {
		ListView lv = (ListView) a.findViewById(R.id.listView);
		// Passes the position as the id too.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void choose(Activity a, int id, int item) {
		click(a, id);
		// Clicks the given entry of the list dialog the click just opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** A w x h PNG in the phone's storage. */
	private File png(String name, int w, int h) throws Exception {
		File f = new File(tmp.getRoot(), name);
		// An all-black RGB image; only its width and height matter to the tests.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/** Pages the form to the slot, taps it and picks the file in the gallery. */
	private static void pick(GrowupMessageActivity a, int slot, File f) {
		((ViewPager) a.findViewById(R.id.image_page)).setCurrentItem(slot);
		// viewList holds the image slots; paging to the slot first keeps the pager's current page
		// and the tapped slot in agreement.
		a.viewList.get(slot).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		// The tap must ask for content, the gallery pick, not any other intent.
		assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
		// Numbered by how many files the map holds, so each pick gets its own Uri.
		Uri uri = Uri.parse("content://media/external/images/media/" + Gallery.files.size());
		Gallery.files.put(uri, f.getPath());
		// Delivers the result to the activity as a finished pick would, with the Uri as data.
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** Width of the bitmap an image slot shows (placeholders are 80 wide), -1 for none. */
	private static int shown(View v) {
		Drawable d = ((ImageView) v).getDrawable();
		// Anything but a bitmap drawable, or one with no bitmap, counts as no photo.
		Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
		return b != null ? b.getWidth() : -1;
	}

	/** The sizes of the photos the stub keeps for a record, e.g. "4x2". */
	private List<String> storedPhotos(String record) throws Exception {
		List<String> out = new ArrayList<String>();
		for (Map<String, String> pic : server.store.where("growingpic", "record", record)) {
			// Reads each file the stub saved for the record and reports its real pixel size, so a
			// picked 40x20 photo comes back "4x2".
			byte[] bytes = Files.readAllBytes(Paths.get(pic.get("file")));
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
			out.add(img.getWidth() + "x" + img.getHeight());
		}
		return out;
	}

	/** 新记录, then the form filled as a user does: kind 体育, 2 hours, the photo in the first slot. */
	private static GrowupMessageActivity fill(GrowupMessageActivity a, String title, File photo) {
		// On the list, dis_teacher opens an empty form.
		click(a, R.id.dis_teacher);
		((TextView) a.findViewById(R.id.growup_title)).setText(title);
		((TextView) a.findViewById(R.id.growup_context)).setText("在小区里骑了两圈。");
		// Entry 2 of the kind list shows 体育 and is stored as types "2"; entry 1 of the hour list
		// is stored as hours "2".
		choose(a, R.id.growup_class, 2);
		choose(a, R.id.growup_hour, 1);
		// A null photo leaves every slot empty, for the missing-photo refusal.
		if (photo != null) {
			pick(a, 0, photo);
		}
		return a;
	}

	/** Widths of the photos the open panel's slots show. */
	private static List<Integer> widths(GrowupMessageActivity a) {
		List<Integer> out = new ArrayList<Integer>();
		for (View v : a.viewList) {
			out.add(shown(v));
		}
		return out;
	}

	/** Saves a new record with the phone's photos in its first slots; answers its id. */
	private String saved(GrowupMessageActivity a, String title, File... photos) {
		// photos[0] goes through fill, so at least one photo is needed; the rest fill the
		// following slots in order.
		fill(a, title, photos[0]);
		for (int i = 1; i < photos.length; i++) {
			pick(a, i, photos[i]);
		}
		click(a, R.id.growup_add);
		// The stub assigns the id; finding it by title needs the title to be unique on the stub.
		return server.store.one("growinglog", "title", title).get("id");
	}

	@Test
	public void listShowsNewestRecordsAndFooterLoadsNextPage() throws Exception {
		for (int i = 1; i <= 9; i++) {
			// Nine teacher records on top of the three the stub holds make twelve, two more than a
			// page of ten.
			GrowupActions.teacherWrites(server, "1001", "501", "0", "表扬" + i, "课堂表现好");
		}
		GrowupMessageActivity a = open();
		assertEquals("成长记录", ((TextView) a.findViewById(R.id.dis_title)).getText().toString());
		List<String> rows = rows(a);
		assertEquals(10, rows.size());
		// Newest first: the last one written tops the list.
		assertTrue(rows.get(0).startsWith("学习  表扬9\n"));

		ListView lv = (ListView) a.findViewById(R.id.listView);
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Scrolling to the end shows the footer, whose more button loads the next page; the looper
		// is then idled a second for it to arrive.
		lv.getAdapter().getView(lv.getCount() - 1, null, lv).findViewById(R.id.button_more).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		rows = rows(a);
		assertEquals(12, rows.size());
		// Titles over six characters are cut to six and end in "...", as 校运会跳绳第二名 becomes
		// 校运会跳绳第...; 课堂发言积极 is exactly six and stays whole.
		assertEquals("体育  校运会跳绳第...\n2025-04-18 15:00:00", rows.get(10));
		assertEquals("学习  课堂发言积极\n2025-03-12 16:20:00", rows.get(11));
		// the last page: no footer offers more; a new record reloads the first page with it again
		assertEquals(0, lv.getFooterViewsCount());
		click(fill(a, "骑车", png("d.png", 40, 20)), R.id.growup_add);
		// Saving reloads only the first page: ten rows, and the footer is back.
		assertEquals(10, rows(a).size());
		assertEquals(1, lv.getFooterViewsCount());
	}

	@Test
	public void newRecordUploadsPickedPhotoAndIsListedFirst() throws Exception {
		File photo = png("bike.png", 40, 20);
		GrowupMessageActivity a = fill(open(), "第一次骑自行车", photo);
		// The 40x20 file shows 4 wide: the slot holds the tenth-size copy.
		assertEquals(4, shown(a.viewList.get(0)));
		assertEquals("体育", ((TextView) a.findViewById(R.id.growup_class)).getText().toString());
		click(a, R.id.growup_add);

		assertEquals("成功添加记录", ShadowToast.getTextOfLatestToast());
		Map<String, String> row = server.store.one("growinglog", "title", "第一次骑自行车");
		assertEquals("1001", row.get("stuid"));
		assertEquals("在小区里骑了两圈。", row.get("content"));
		assertEquals("2", row.get("types"));
		assertEquals("2", row.get("hours"));
		// The phone's own path is kept in clientfilename, which later lets details load the photo
		// from the phone.
		assertEquals(photo.getPath(), row.get("clientfilename"));
		assertEquals(Arrays.asList("4x2"), storedPhotos(row.get("id")));
		assertEquals(View.VISIBLE, a.findViewById(R.id.list_Layout).getVisibility());
		assertEquals("体育  第一次骑自行...\n" + row.get("createtime"), rows(a).get(0));
		// The new record heads the list, after the three the stub already held.
		assertEquals(4, rows(a).size());
	}

	@Test
	public void recordWithoutTitleOrPhotoIsRefused() throws Exception {
		GrowupMessageActivity a = fill(open(), "", png("a.png", 40, 20));
		click(a, R.id.growup_add);
		// An empty title is refused by dialog before anything is sent.
		assertEquals("请输入标题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		click(a, R.id.dis_back);
		fill(a, "没有照片", null);
		click(a, R.id.growup_add);
		assertEquals("请添加一张图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// With no photo the save is refused too, and the stub still holds only its three records.
		assertEquals(3, server.store.where("growinglog", "stuid", "1001").size());
	}

	@Test
	public void reopenedFormPutsPhotoInItsFirstSlot() throws Exception {
		GrowupMessageActivity a = open();
		click(a, R.id.dis_teacher);
		((ViewPager) a.findViewById(R.id.image_page)).setCurrentItem(2);
		click(a, R.id.dis_back);
		click(a, R.id.dis_teacher);
		// the new form shows its first page: the user taps that slot without paging
		a.viewList.get(0).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		Uri uri = Uri.parse("content://media/external/images/media/9");
		Gallery.files.put(uri, png("b.png", 40, 20).getPath());
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
		// The photo lands in slot 0, not in slot 2 where the earlier form had been paged.
		assertEquals(4, shown(a.viewList.get(0)));
		assertTrue(shown(a.viewList.get(2)) != 4);
	}

	@Test
	public void detailsLoadPhotoFromServer() throws Exception {
		GrowupMessageActivity a = open();
		// Row 0 is one of the stub's records with a photo on the server.
		tapRow(a, 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.growup_info).getVisibility());
		assertEquals("学游泳", ((TextView) a.findViewById(R.id.growup_title_show)).getText().toString());
		assertEquals("周末在少年宫学游泳，已经能漂浮十秒。",
				((TextView) a.findViewById(R.id.growup_context_show)).getText().toString());
		// Edit stays offered for this record; a teacher's record hides it, as the next test shows.
		assertEquals(View.VISIBLE, a.findViewById(R.id.dis_teacher).getVisibility());
		final View slot = a.viewList.get(0);
		// The server photo arrives after the panel opens, hence waiting until the slot shows it
		// full size, 30 wide.
		waitFor(() -> shown(slot) == 30);
	}

	@Test
	public void detailsOfTeachersRecordHideEdit() {
		GrowupMessageActivity a = open();
		tapRow(a, 1);
		assertEquals("校运会跳绳第二名", ((TextView) a.findViewById(R.id.growup_title_show)).getText().toString());
		// Hidden with INVISIBLE, which keeps its space, unlike GONE.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.dis_teacher).getVisibility());
	}

	@Test
	public void detailsShowPhotoFromPhonesOwnPath() throws Exception {
		GrowupMessageActivity a = fill(open(), "骑车", png("c.png", 50, 30));
		click(a, R.id.growup_add);
		tapRow(a, 0);
		assertEquals("骑车", ((TextView) a.findViewById(R.id.growup_title_show)).getText().toString());
		// 50x30 shows 5 wide: details load the photo from the phone's own path and scale it as a
		// fresh pick.
		assertEquals(5, shown(a.viewList.get(0)));
	}

	@Test
	public void editPrefillsFormAndSavesChangeWithAddedPhoto() throws Exception {
		GrowupMessageActivity a = open();
		tapRow(a, 0);
		final View slot = a.viewList.get(0);
		// Waits for the server photo first, so the edit form takes it over.
		waitFor(() -> shown(slot) == 30);
		click(a, R.id.dis_teacher);
		assertEquals(View.VISIBLE, a.findViewById(R.id.growup_success).getVisibility());
		assertEquals("学游泳", ((TextView) a.findViewById(R.id.growup_title)).getText().toString());
		assertEquals("体育", ((TextView) a.findViewById(R.id.growup_class)).getText().toString());
		// Edit reuses the add form, prefilled from the shown record, with hours shown as "3小时".
		assertEquals("3小时", ((TextView) a.findViewById(R.id.growup_hour)).getText().toString());

		((TextView) a.findViewById(R.id.growup_title)).setText("学会游泳了");
		File photo = png("swim.png", 40, 20);
		// Adds a photo in the third slot, leaving the server's photo in the first.
		pick(a, 2, photo);
		click(a, R.id.growup_add);

		assertEquals("成功更新记录", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.growup_info).getVisibility());
		assertEquals("学会游泳了", ((TextView) a.findViewById(R.id.growup_title_show)).getText().toString());
		Map<String, String> row = server.store.one("growinglog", "id", "3");
		assertEquals("学会游泳了", row.get("title"));
		// The earlier path is kept and the new one is appended after a comma.
		assertEquals("/sdcard/DCIM/Camera/IMG_0001.jpg," + photo.getPath(), row.get("clientfilename"));
		// The server photo is kept at 30x20 and the new one is uploaded at a tenth, 4x2.
		assertEquals(Arrays.asList("30x20", "4x2"), storedPhotos("3"));
	}

	@Test
	public void replacingOneOfTwoPhotosKeepsTheOther() throws Exception {
		GrowupMessageActivity a = open();
		String id = saved(a, "骑车", png("a.png", 40, 20), png("b.png", 50, 30));
		tapRow(a, 0);
		click(a, R.id.dis_teacher);
		// Tapping a filled slot in the edit form asks first; confirming lets the slot be picked
		// again.
		a.viewList.get(0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		pick(a, 0, png("c.png", 60, 40));
		// 6, 5, 80: the new 60x40 photo in slot 0, b.png kept in slot 1, slot 2 still a
		// placeholder.
		assertEquals(Arrays.asList(6, 5, 80), widths(a));
		click(a, R.id.growup_add);
		assertEquals(Arrays.asList("6x4", "5x3"), storedPhotos(id));
		// After saving, only the two photos are stored and shown; the empty slot is dropped.
		assertEquals(Arrays.asList(6, 5), widths(a));
	}

	@Test
	public void titleEditKeepsPhonesPhotosBesideOneFromServer() throws Exception {
		GrowupMessageActivity a = open();
		File lost = png("b.png", 50, 30);
		String id = saved(a, "骑车", png("a.png", 40, 20), lost, png("c.png", 60, 40));
		// b.png is gone from the phone after upload, so its slot can only be filled from the
		// server.
		assertTrue(lost.delete());
		tapRow(a, 0);
		// All three show: the lost one comes from the server at its stored width 5, matching what
		// the phone's copies show.
		waitFor(() -> widths(a).equals(Arrays.asList(4, 5, 6)));
		click(a, R.id.dis_teacher);
		assertEquals(Arrays.asList(4, 5, 6), widths(a));
		((TextView) a.findViewById(R.id.growup_title)).setText("骑车去公园");
		click(a, R.id.growup_add);
		// A title-only edit keeps all three stored photos in order, including the one missing from
		// the phone.
		assertEquals(Arrays.asList("4x2", "5x3", "6x4"), storedPhotos(id));
		waitFor(() -> widths(a).equals(Arrays.asList(4, 5, 6)));
	}

	@Test
	public void editAfterRecordWithServerPhotoKeepsPhonesPhoto() throws Exception {
		GrowupMessageActivity a = open();
		String id = saved(a, "骑车", png("a.png", 40, 20));
		tapRow(a, 1);
		waitFor(() -> shown(a.viewList.get(0)) == 30);
		click(a, R.id.dis_back);
		tapRow(a, 0);
		click(a, R.id.dis_teacher);
		// Viewing the record with a server photo first does not carry into the next form: slot 0
		// keeps the phone's a.png at 4 and the others stay placeholders.
		assertEquals(Arrays.asList(4, 80, 80), widths(a));
		pick(a, 1, png("b.png", 50, 30));
		click(a, R.id.growup_add);
		assertEquals(Arrays.asList("4x2", "5x3"), storedPhotos(id));
		assertEquals(Arrays.asList(4, 5), widths(a));
	}

	@Test
	public void editKeepsPhotoOfRecordWithoutPhonesPaths() throws Exception {
		// the school keeps record 3 without the phone's paths: its photo is only on the server
		server.store.one("growinglog", "id", "3").put("clientfilename", "");
		GrowupMessageActivity a = open();
		tapRow(a, 0);
		waitFor(() -> shown(a.viewList.get(0)) == 30);
		click(a, R.id.dis_teacher);
		((TextView) a.findViewById(R.id.growup_title)).setText("学会游泳了");
		click(a, R.id.growup_add);
		assertEquals("成功更新记录", ShadowToast.getTextOfLatestToast());
		// Its server photo survives the edit unchanged at 30x20.
		assertEquals(Arrays.asList("30x20"), storedPhotos("3"));
	}

	@Test
	public void editPutsPickedPhotoIntoRecordWithoutPhotos() throws Exception {
		// a record kept without photos and without a teacher's name
		String id = GrowupActions.teacherWrites(server, "1001", "", "2", "跳绳", "跳了一百下。").get("id");
		GrowupMessageActivity a = open();
		tapRow(a, 0);
		click(a, R.id.dis_teacher);
		pick(a, 0, png("a.png", 40, 20));
		assertEquals(Arrays.asList(4, 80, 80), widths(a));
		click(a, R.id.growup_add);
		// The one picked photo becomes the record's only stored photo.
		assertEquals(Arrays.asList("4x2"), storedPhotos(id));
	}

	@Test
	public void longPressDeletesRecordAfterConfirm() {
		GrowupMessageActivity a = open();
		ListView lv = (ListView) a.findViewById(R.id.listView);
		// Calls the long-click listener directly on row 1 and requires the press to be reported as
		// consumed.
		boolean consumed = lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(1), 1, 1);
		assertTrue(consumed);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除记录", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("成功删除记录", ShadowToast.getTextOfLatestToast());
		// Row 1 was record 2; after it is deleted, the list keeps the other two with the list
		// panel shown.
		assertNull(server.store.one("growinglog", "id", "2"));
		assertEquals(2, rows(a).size());
		assertTrue(rows(a).get(1).startsWith("学习  课堂发言积极"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.list_Layout).getVisibility());
	}

	@Test
	public void photoThatCannotBeCopiedForUploadFailsTheRecord() throws Exception {
		// the phone's storage takes no copy of the photo: its temple folder is a plain file
		File temple = new File(Environment.getExternalStorageDirectory(), "temple");
		temple.getParentFile().mkdirs();
		// A plain file named temple where a folder is expected makes copying the photo for upload
		// fail.
		assertTrue(temple.createNewFile());
		click(fill(open(), "骑车", png("a.png", 40, 20)), R.id.growup_add);
		assertEquals("添加失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The failure is reported in a dialog and no record reaches the server.
		assertNull(server.store.one("growinglog", "title", "骑车"));
	}
}
