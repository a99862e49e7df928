/*
 * Drives the home screen through a scanning radar, a result list and a share summary, and setState
 * swaps between these three layouts and two closing dialogs. onCreate shows the radar and then
 * either asks for storage permissions or starts CleanerService and loads three entities (garbage,
 * image, video) on an io thread. addSelectedEntities then collects those entities into
 * cacheEntities and opens the result list or the nothing-to-clean dialog. While this runs,
 * UPDATE_SIZE_SUM events grow totalSize, and checkbox events move selectedTotal, which sets the
 * clean button's label and whether it can be clicked. Pressing clean shows the share pie chart
 * first and then deletes the selected files on an io thread.
 */
package com.ralrolix.android.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.ralrolix.android.R;
import com.ralrolix.android.adapter.TypeSectionAdapter;
import com.ralrolix.android.constant.EventType;
import com.ralrolix.android.constant.FileCategory;
import com.ralrolix.android.entity.CacheEntity;
import com.ralrolix.android.entity.EventWrapper;
import com.ralrolix.android.entity.FormatterInfo;
import com.ralrolix.android.entity.GridEntity;
import com.ralrolix.android.entity.HeaderEntity;
import com.ralrolix.android.entity.ListEntity;
import com.ralrolix.android.entity.MediaEntity;
import com.ralrolix.android.provider.DocumentEntityProvider;
import com.ralrolix.android.provider.ImageEntityProvider;
import com.ralrolix.android.provider.VideoEntityProvider;
import com.ralrolix.android.service.CleanerService;
import com.ralrolix.android.util.CacheDirectory;
import com.ralrolix.android.util.CleanTasks;
import com.ralrolix.android.util.DisplayUtils;
import com.ralrolix.android.util.FormatUtils;
import com.ralrolix.android.util.HeaderAnimator;
import com.ralrolix.android.util.ListUtils;
import com.ralrolix.android.util.Permissions;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.zagum.expandicon.ExpandIconView;
import com.sdsmdg.tastytoast.TastyToast;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * This is the home page of this app
 *
 */

public class HomeActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Stamped when the scanning state is entered; addSelectedEntities compares the end of loading
     * against it to keep the radar up for at least SCANNING_VIEW_SHOWING_TIME.
     */
    private long scanStartTime;

    /**
     * View states passed to setState and kept in state; onResume reads state to skip its refresh
     * while scanning and in the two dialog states.
     */
    private static final int STATE_SCANNING = 0;
    private static final int STATE_RESULT = 1;
    private static final int STATE_SHARE = 2;
    private static final int STATE_NO_WECHAT_FOLDER = 3;
    private static final int STATE_NOTHING_FOUND_TO_CLEAN = 4;

    //minimum time the scanning interface is shown, in milliseconds
    private static final long SCANNING_VIEW_SHOWING_TIME = 3000L;

    //the layouts of the home page interfaces
    private RelativeLayout scanningLayout;
    private RelativeLayout resultLayout;
    private RelativeLayout shareLayout;

    /**
     * Radar rings faded by the alpha animators built in startRadarAnimation; needleImage gets the
     * rotation instead.
     */
    private ImageView scanImage1;
    private ImageView scanImage2;
    private ImageView scanImage3;
    private ImageView scanImage4;
    private ImageView scanImage5;
    private ImageView needleImage; //the rotating radar needle

    /**
     * Its label shows selectedTotal, and it is disabled while that is zero; the click listener is
     * only attached once the result state is built.
     */
    private AppCompatButton cleanButton;
    private TextView cacheSizeText;
    /**
     * Together with cacheSizeText it shows totalSize as a number and a unit held in separate
     * views.
     */
    private TextView cacheSizeSuffixText;

    //show how many bytes we have scanned
    private TextView scanningText;

    /**
     * Sections come from headerEntities and rows from cacheEntities, both handed to the adapter in
     * setupResultList.
     */
    private ExpandableStickyListHeadersListView resultList;
    private TypeSectionAdapter adapter;

    //used in the share layout
    private PieChart pieChart;
    /**
     * Share layout texts, filled in showShareResult with the total selected size and the image,
     * video and friends sizes.
     */
    private TextView shareGarbageSizeText;
    private TextView picSizeText;
    private TextView videoSizeText;
    private TextView friendsSizeText;

    /**
     * Bytes found by the scan, summed from UPDATE_SIZE_SUM events; if it is still zero when
     * loading ends, the nothing-to-clean dialog is shown.
     */
    private long totalSize;
    /**
     * Bytes currently marked for cleaning; rebuilt in onResume and on
     * RE_CALCULATE_SIZE_HOME_BUTTON, and moved by one file's length on each checkbox event.
     */
    private long selectedTotal;

    //list to store the three entities with different categories of files
    private List<CacheEntity> cacheEntities;
    /**
     * Filled on an io thread by loadEntities, then added to cacheEntities on the main thread by
     * addSelectedEntities.
     */
    private CacheEntity imageEntity;
    private CacheEntity garbageEntity;
    private CacheEntity videoEntity;

    /**
     * Holds the two section headers; onHeaderClick uses the header id as an index here, and
     * onResume rewrites the check state of index 1.
     */
    private List<HeaderEntity> headerEntities;

    private int state;
    /**
     * Created anew each time the scanning state starts, and cancelled by stopScanAnimation.
     */
    private Timer animationTimer;

    //the root folder of the WeChat files
    private File cacheDir;

    /**
     * Counts back presses; it is either 0 or 1, and resetBackPressCount clears it 3000 ms after
     * the first press.
     */
    private int backPressCount;

    Context context; //the pointer to this activity

    //whether the permissions should be checked again when this activity resumes
    boolean permissionPending;

    /**
     * Created with the activity, so the delayed result switch and the back-press reset run on the
     * thread that built it.
     */
    Handler handler = new Handler();
    /**
     * When true, the next onResume clears it and returns without doing any refresh.
     */
    private boolean skipResume;

    //
    // ================================================
    // init stuff
    // ================================================
    //

    private void bindViews()
    {
        cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);
        cacheSizeSuffixText = (TextView) findViewById(R.id.tv_cache_size_suffix);

        resultList = (ExpandableStickyListHeadersListView) findViewById(R.id.lv_result);

        resultLayout = (RelativeLayout) findViewById(R.id.root_rl_result);

        scanImage1 = (ImageView) findViewById(R.id.sv_image_1);
        scanImage2 = (ImageView) findViewById(R.id.sv_image_2);
        scanImage3 = (ImageView) findViewById(R.id.sv_image_3);
        scanImage4 = (ImageView) findViewById(R.id.sv_image_4);
        scanImage5 = (ImageView) findViewById(R.id.sv_image_5);
        needleImage = (ImageView) findViewById(R.id.sv_image_needle);

        scanningLayout = (RelativeLayout) findViewById(R.id.root_rl_scanning);
        cleanButton = (AppCompatButton) findViewById(R.id.btn_bottom_clean);

        pieChart = (PieChart) findViewById(R.id.piechart);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_root_share);
        shareGarbageSizeText = (TextView) findViewById(R.id.tv_share_garbage_size);
        picSizeText = (TextView) findViewById(R.id.tv_pic_size);
        videoSizeText = (TextView) findViewById(R.id.tv_video_size);
        friendsSizeText = (TextView) findViewById(R.id.tv_friends_size);

        scanningText = (TextView) findViewById(R.id.scanning_text);
        // totalSize is still 0 here, so the scanning text starts out showing a zero size.
        FormatterInfo fi = FormatUtils.formatSize(context, totalSize);
        updateScanningText(fi);
    }

    private void startRadarAnimation()
    {
        //create the rotation animation, it will be applied to the radar view
        RotateAnimation rotateAnimation = new RotateAnimation(0, 3600, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(10000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        //create 5 separate alpha animations, they will be applied to the 5 circles of the radar view
        List<Animator> animatorList = new ArrayList<>();
        Animator animator;
        float[] values;
        // Thirteen keyframes spread over 300 ms take a ring from invisible up to fully opaque and
        // back to invisible.
        values = new float[] { 0f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 0.9f, 0.8f, 0.7f, 0.6f, 0.5f, 0f};
        // The list runs from scanImage5 down to scanImage1, and AnimationTimerTask receives the
        // animators in that order.
        animator = ObjectAnimator.ofFloat(scanImage5, "alpha", values).setDuration(300);
        animatorList.add(animator);
        animator = ObjectAnimator.ofFloat(scanImage4, "alpha", values).setDuration(300);
        animatorList.add(animator);
        animator = ObjectAnimator.ofFloat(scanImage3, "alpha", values).setDuration(300);
        animatorList.add(animator);
        animator = ObjectAnimator.ofFloat(scanImage2, "alpha", values).setDuration(300);
        animatorList.add(animator);
        animator = ObjectAnimator.ofFloat(scanImage1, "alpha", values).setDuration(300);
        animatorList.add(animator);

        // A java.util.Timer runs the task on its own background thread, first after 300 ms and
        // then every 1000 ms.
        AnimationTimerTask timerTask = new AnimationTimerTask(this, animatorList);
        animationTimer = new Timer();

        needleImage.startAnimation(rotateAnimation);
        animationTimer.schedule(timerTask, 300, 1000);
    }

    //
    // ================================================
    // state scanning stuff
    // ================================================
    //

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermissions()
    {
        // Asks for external storage read and phone state with request code 1;
        // HomePermissionCallback receives the result.
        final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        Permissions.requestPermissions(this, 1, permissions, new HomePermissionCallback(this));
    }

    //start scanning the WeChat folder
    final void initScan()
    {
        //start the service here (CleanerService)

        Intent service = new Intent(this, CleanerService.class);
        // The service starts before the folder check, so it runs even when the no-folder dialog
        // follows.
        startService(service);

        // A new list is made on every call, so running initScan again drops any entities added
        // before.
        cacheEntities = new ArrayList<>();

        // A null or missing directory goes straight to the no-folder dialog, and nothing is
        // loaded.
        cacheDir = CacheDirectory.getCacheDirectory();
        if(cacheDir != null && cacheDir.exists())
            loadCacheEntities();
        else
            //no WeChat folder has been found
            setState(STATE_NO_WECHAT_FOLDER);
    }

    private void loadCacheEntities()
    {
        // loadEntities runs on an io thread and emits no items; results travel through the entity
        // fields, and HomeObserver is called back on the main thread.
        Flowable.create(this::loadEntities, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HomeObserver(this));
    }


    /**
     * Makes blocking calls to the three providers, then signals completion only.
     */
    void loadEntities(FlowableEmitter<Object> e) throws Exception {
        imageEntity = ImageEntityProvider.loadImageSection();
        videoEntity = VideoEntityProvider.loadVideoSection();
        garbageEntity = DocumentEntityProvider.loadGarbageSection();

        e.onComplete();
    }

    /**
     * Garbage is added first and only its selectedSum counts toward selectedTotal here. onResume
     * and onHomeItemCheckBoxClick read index 0 by checked and sum, and indexes 1 and 2 by
     * selectedSum, so the list needs at least three entries.
     */
    final void addSelectedEntities()
    {
        //add the three loaded entities to the result list
        cacheEntities.add(garbageEntity);
        selectedTotal += garbageEntity.selectedSum;
        cacheEntities.add(imageEntity);
        cacheEntities.add(videoEntity);


        // A zero total skips the sort and the minimum display time and shows the nothing-to-clean
        // dialog.
        if(totalSize == 0)
        {
            setState(STATE_NOTHING_FOUND_TO_CLEAN);
            return;
        }
        ListUtils.sortKeepingFirst(cacheEntities);

        //this is to make sure the scanning interface is persisting for at least three seconds
        long scanEndTime = System.currentTimeMillis();
        // Example: scanning starts at 1000 ms and ends at 2200 ms, so 1200 ms have passed, which
        // is not above 3000. The delay is 3000 - 2200 + 1000 = 1800 ms, so the result shows at the
        // 3000 ms mark. A gap of exactly 3000 ms also takes the delayed branch, with a delay of 0.
        if( (scanEndTime - scanStartTime) > SCANNING_VIEW_SHOWING_TIME )
            setState(STATE_RESULT);
        else
        {
            long remainingTime = SCANNING_VIEW_SHOWING_TIME - scanEndTime + scanStartTime;
            handler.postDelayed(this::showResultState, remainingTime);
        }
    }

    /**
     * Target for postDelayed, so the delayed switch goes through setState like every other switch.
     */
    void showResultState()
    {
        setState(STATE_RESULT);
    }

    //switch between the viewing states of this activity
    public void setState(int newState)
    {
        // state is set before the switch, so onResume sees dialog states as well as layout states.
        state = newState;
        switch (newState)
        {
            case STATE_SCANNING:
                // Re-entering this state starts a new radar rotation and Timer and stamps a new
                // scanStartTime.
                DisplayUtils.setWindowColor(this, R.color.scanning_background);

                scanningLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.GONE);

                startRadarAnimation();

                scanStartTime = System.currentTimeMillis();
                break;

            // The list, adapter and clean button are rebuilt each time this state is entered.
            case STATE_RESULT:
                DisplayUtils.setWindowColor(this, R.color.all_background);

                stopScanAnimation();
                resultLayout.setVisibility(View.VISIBLE);
                scanningLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.GONE);
                setupResultList();
                break;

            // Reached only from the clean button, which is wired in the result state where the
            // radar was already stopped.
            case STATE_SHARE:
                DisplayUtils.setWindowColor(this, R.color.scanning_background);

                resultLayout.setVisibility(View.GONE);
                scanningLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);

                showShareResult();

                break;
            // The dialog opens over whichever layout is showing, and closing it finishes the
            // activity.
            case STATE_NO_WECHAT_FOLDER:
                stopScanAnimation();
                String message = getString(R.string.wechat_uninstalled);
                showAlertDialog(message);

                break;

            case STATE_NOTHING_FOUND_TO_CLEAN:
                stopScanAnimation();
                message = getString(R.string.nothing_to_clean);
                showAlertDialog(message);

                break;
        }
    }

    /**
     * Needs startRadarAnimation to have run once, which onCreate ensures; Timer.cancel has no
     * effect when called again.
     */
    private void stopScanAnimation()
    {
        needleImage.clearAnimation();
        animationTimer.cancel();
    }

    /**
     * Enlarges only the number part to 34sp. Example: a format "Scanned %s" with value "12.5" and
     * suffix "MB" gives "Scanned 12.5MB"; index is 8 and the span covers the 4 characters of
     * "12.5". This relies on the text before %s coming out unchanged after formatting.
     */
    private synchronized void updateScanningText(FormatterInfo formatterInfo)
    {
        String format = getString(R.string.scanning_text);
        int index = format.indexOf("%s");
        String label = String.format(format, formatterInfo.value+formatterInfo.suffix);

        SpannableStringBuilder builder = new SpannableStringBuilder(label);

        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DisplayUtils.spToPx(34));
        builder.setSpan(absoluteSizeSpan, index, index+formatterInfo.value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        scanningText.setText(builder);
    }

    /**
     * Cannot be cancelled. Confirming calls dismiss, which also fires the dismiss listener, so
     * both paths end in finish.
     */
    private void showAlertDialog(String message)
    {
        new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(message)
                .setPositiveButton(getString(R.string.confirm), this::onFinishConfirm).setOnDismissListener(this::onFinishCancel).setCancelable(false).create().show();
    }

    void onFinishConfirm(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        finish();
    }

    void onFinishCancel(DialogInterface dialog)
    {
        finish();
    }

    private void showPermissionDialog()
    {
        // The layout is inflated with no parent; its cancel button finishes the activity and its
        // grant button starts the permission request.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_permission_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.wrapper_dialog)
                .setView(view).setCancelable(false).create();

        view.findViewById(R.id.permission_dialog_cancel).setOnClickListener(this::onCancelClick);
        view.findViewById(R.id.permission_dialog_grant).setOnClickListener(v -> onGrantClick(dialog, v));

        dialog.show();
    }

    void onCancelClick(View v)
    {
        finish();
    }

    void onGrantClick(AlertDialog dialog, View v)
    {
        // The dialog closes after the request is issued; the outcome arrives through
        // HomePermissionCallback.
        requestStoragePermissions();
        dialog.dismiss();
    }

    //
    // ================================================
    // state result stuff
    // ================================================
    //

    private void setupResultList()
    {
        // Attaching the listener here means the clean button does nothing before the result state.
        cleanButton.setOnClickListener(this);

        updateCacheSizeText();
        updateCleanButton();

        headerEntities = createHeaderEntities();

        adapter = new TypeSectionAdapter(headerEntities, cacheEntities);
        resultList.setAdapter(adapter);
        resultList.setAnimExecutor(new HeaderAnimator());
        resultList.setOnHeaderClickListener(this::onHeaderClick);
        resultList.setOnItemClickListener(this::onItemClick);
    }

    private List<HeaderEntity> createHeaderEntities()
    {
        // Both headers start expanded and only the first starts checked; their positions 0 and 1
        // are the header ids that onHeaderClick indexes by.
        final String[] strings = getResources().getStringArray(R.array.header_string);

        List<HeaderEntity> list = new ArrayList<>();

        list.add(new HeaderEntity(strings[0], true, true));
        list.add(new HeaderEntity(strings[1], false, true));

        return list;
    }

    private void updateCacheSizeText()
    {
        // Shows the scan total with the number and unit in separate views, unlike the scanning
        // text, which uses one spanned string.
        FormatterInfo fi = FormatUtils.formatSize(context, totalSize);
        cacheSizeText.setText(fi.value);
        cacheSizeSuffixText.setText(fi.suffix);
    }

    //expands or collapses the clicked section
    void onHeaderClick(StickyListHeadersListView listView, View header, int itemPosition, long headerId, boolean currentlySticky)
    {
        // headerId is cast and used as an index into headerEntities, so the adapter's header ids
        // have to be 0 or 1. Example: a collapsed header is expanded, expanded becomes true, and
        // the arrow animates to state 1.
        ExpandIconView imageView = (ExpandIconView) header.findViewById(R.id.header_arrow);

        HeaderEntity e = headerEntities.get((int) headerId);
        if(resultList.isHeaderCollapsed(headerId))
        {
            resultList.expand(headerId);
            e.expanded = true;
        }
        else
        {
            resultList.collapse(headerId);
            e.expanded = false;
        }

        imageView.setState(e.expanded ? 1 : 0, true);
    }

    //called when an item in the resultList is clicked
    void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // The first row toggles its own checkbox by a simulated click and opens nothing; other
        // rows are looked up by position in cacheEntities.
        if(position < 1)
            view.findViewById(R.id.children_checkbox).performClick();
        else
        {
            CacheEntity ce = cacheEntities.get(position);
            if (ce == null)
                return;

            String title = ce.title;
            Intent intent = null;
            // Sections are told apart by comparing the row title with the localized image and
            // video titles; only these two open a screen.
            if (TextUtils.equals(getString(R.string.image_section_title), title) ||
                    TextUtils.equals(getString(R.string.video_section_title), title))
            {
                GridEntity ge = (GridEntity) ce;
                List<HeaderEntity> headerEntityList = ge.headerEntityList;
                // An empty header list means nothing is left in this section, so a toast is shown
                // in place of the grid screen.
                if (headerEntityList.size() == 0) //all items in this class have been cleaned
                {
                    TastyToast.makeText(context, getString(R.string.item_already_clean), 0, 6).show();
                    return;
                }

                intent = new Intent(context, ShowGridActivity.class);
                // Posted as a sticky event, so ShowGridActivity can still receive the entity after
                // it starts.
                EventBus.getDefault().postSticky(ce); //send the GridEntity to the ShowGridActivity

            }

            if (intent != null)
            {
                startActivity(intent);
                overridePendingTransition(R.anim.next_in, R.anim.next_out);
            }
        }
    }

    private void updateCleanButton()
    {
        // formatted.result is the full text with its unit and fills the button's format string.
        FormatterInfo formatted = FormatUtils.formatSize(context, selectedTotal);

        String label = String.format(getString(R.string.btn_bottom_clean_text), formatted.result);
        cleanButton.setText(label);

        // Zero selected bytes disables the button and gives it the disabled background.
        if(selectedTotal == 0)
        {
            cleanButton.setClickable(false);
            cleanButton.setBackgroundResource(R.drawable.common_button_background_disable);
        }
        else
        {
            cleanButton.setClickable(true);
            cleanButton.setBackgroundResource(R.drawable.selector_home_bottom_button_bg);
        }
    }

    //
    // ================================================
    // state share stuff
    // ================================================
    //

    private void showShareResult()
    {
        // Groups of type GROUP_TYPE_CACHE add their whole sum when checked; the image and video
        // groups use their selectedSum.
        long videoSum = 0; //videos
        long imageSum = 0; //images
        long friendsSum = 0; //friends
        for(CacheEntity cacheEntity : cacheEntities)
            if(cacheEntity.groupType == FileCategory.GROUP_TYPE_CACHE)
            {
                if(cacheEntity.checked)
                    friendsSum += cacheEntity.sum;
            }
            else if(cacheEntity.childrenType == FileCategory.CHILDREN_TYPE_IMAGE)
                imageSum = cacheEntity.selectedSum;
            else if(cacheEntity.childrenType == FileCategory.CHILDREN_TYPE_VIDEO)
                videoSum = cacheEntity.selectedSum;

        // The long sums are widened to float for the chart; the tags 1 to 3 are not read anywhere
        // in this class.
        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(imageSum, 1));
        entries.add(new PieEntry(videoSum, 2));
        entries.add(new PieEntry(friendsSum, 3));

        PieDataSet pds = new PieDataSet(entries, getString(R.string.app_name));
        pds.setSliceSpace(0);
        // The colours line up with the entry order: picture, video, friends.
        pds.setColors(getResources().getColor(R.color.pic_color), getResources().getColor(R.color.video_color),
                getResources().getColor(R.color.friends_color));
        pds.setDrawValues(false);

        pieChart.setData(new PieData(pds));
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawHoleEnabled(false);
        pieChart.getLegend().setEnabled(false);
        // Pie chart animates on both axes for 2000 ms.
        pieChart.animateXY(2000, 2000);

        picSizeText.setText(String.format(getString(R.string.image), FormatUtils.formatSizeText(imageSum)));
        videoSizeText.setText(String.format(getString(R.string.video), FormatUtils.formatSizeText(videoSum)));
        friendsSizeText.setText(String.format(getString(R.string.friends), FormatUtils.formatSizeText(friendsSum)));

        String format = getString(R.string.share_garbage_size);
        // As in updateScanningText, the size is located in the result by the position of %s in the
        // format, then coloured red and enlarged to 34sp.
        int index = format.indexOf("%s");
        String size = FormatUtils.formatSizeText(selectedTotal);
        String label = String.format(format, size);

        SpannableStringBuilder builder = new SpannableStringBuilder(label);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        builder.setSpan(foregroundColorSpan, index, index+size.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DisplayUtils.spToPx(34));
        builder.setSpan(absoluteSizeSpan, index, index+size.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        shareGarbageSizeText.setText(builder);
    }

    /**
     * Groups that have a fileList delete their files only when checked. The image and video groups
     * go to CleanTasks.cleanGroups and the voice and received-file groups to
     * CleanTasks.cleanChildren, both with a null second argument. The final post runs on the io
     * thread.
     */
    void cleanSelected(FlowableEmitter<Object> e) throws Exception {
        for(CacheEntity cacheEntity : cacheEntities)
        {
            if(cacheEntity.fileList != null)
            {
                if(cacheEntity.checked)
                    for(File file : cacheEntity.fileList)
                        if(file.exists())
                            file.delete();
            }
            else if(cacheEntity.childrenType == FileCategory.CHILDREN_TYPE_IMAGE || cacheEntity.childrenType == FileCategory.CHILDREN_TYPE_VIDEO)
            {
                GridEntity gridEntity = (GridEntity) cacheEntity;
                CleanTasks.cleanGroups(gridEntity, null);
            }
            else if(cacheEntity.childrenType == FileCategory.CHILDREN_TYPE_VOICE || cacheEntity.childrenType == FileCategory.CHILDREN_TYPE_REC_FILE)
            {
                ListEntity listEntity = (ListEntity) cacheEntity;
                CleanTasks.cleanChildren(listEntity, null);
            }
            e.onComplete();
        }
        // The emptied folders go once the files are deleted.
        EventBus.getDefault().post(new EventWrapper(null, EventType.CLEAN_EMPTY_DIR));
    }

    /**
     * No handlers are passed to subscribe, so nothing runs on the main thread when cleaning
     * finishes.
     */
    private void startCleaning()
    {
        // onClick has already switched to the share screen.
        Flowable.create(this::cleanSelected, BackpressureStrategy.BUFFER).subscribeOn(
                Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    //
    // ================================================
    // lifecycle methods
    // ================================================
    //

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Set before bindViews, because bindViews formats sizes with context.
        context = this;

        bindViews();
        // The scanning state is shown before the permission check, so the radar keeps turning
        // behind the permission dialog.
        setState(STATE_SCANNING);

        // The permission dialog is shown only when runtime permissions apply and clean permissions
        // are missing; in every other case the scan starts at once.
        if (Permissions.needsRuntimePermission() && !Permissions.hasCleanPermissions(context))
            showPermissionDialog();
        else
        {
            ShareSDK.initSDK(this);
            initScan();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // In the no-folder state cacheEntities is empty, so the index reads below would fail; the
        // two dialog states end in finish anyway.
        if(state == STATE_NOTHING_FOUND_TO_CLEAN || state == STATE_NO_WECHAT_FOLDER)
            return;

        if(skipResume)
        {
            skipResume = false;
            return;
        }

        // Set after a permission request. Without the permissions the activity finishes; with them
        // the scan starts, and the flag is cleared either way.
        if(permissionPending)
        {
            if (!Permissions.hasCleanPermissions(context))
                finish();
            else
                initScan();

            permissionPending = false;
        }
        else if (cacheDir != null && cacheDir.exists() && state != STATE_SCANNING)
        {
            selectedTotal = 0;
            for(int i=0; i < 1; i++)
            {
                CacheEntity cacheEntity = this.cacheEntities.get(i);
                if(cacheEntity.checked)
                    selectedTotal += cacheEntity.sum;
            }
            // count is how many of the image and video groups are unchecked. Example: image
            // checked and video not gives count 1, so header 1 is shown unchecked.
            int count = 0;
            for(int i=1; i < 3; i++)
            {
                CacheEntity cacheEntity = this.cacheEntities.get(i);
                selectedTotal += cacheEntity.selectedSum;
                if(!cacheEntity.checked)
                    ++count;
            }

            HeaderEntity headerEntity = this.headerEntities.get(1);
            headerEntity.headerChecked = (count == 0);
            updateCleanButton();
            if(adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    //
    // ================================================
    // OnClickListener methods
    // ================================================
    //

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_bottom_clean:
                // The share screen reads the selected sums before cleaning lowers them.
                setState(STATE_SHARE);
                // The catch covers only setting up the stream; cleanSelected itself runs later on
                // the io thread.
                try
                {
                    startCleaning();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                break;

        }
    }

    /**
     * Every EventWrapper posted reaches this method, and it filters on eventType; the button is
     * refreshed even for types it does not handle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeItemCheckBoxClick(EventWrapper eventWrapper) {
        if(eventWrapper.eventType == EventType.HOME_ITEM_CHECKBOX_CLICK_DOWN)
        {
            // checked is read as the new state: checked adds the file's length and unchecked
            // subtracts it. Example: unchecking a 2048-byte file lowers selectedTotal by 2048.
            MediaEntity mediaEntity = (MediaEntity) eventWrapper.obj;
            if (mediaEntity.checked)
                selectedTotal += mediaEntity.length;
            else
                selectedTotal -= mediaEntity.length;
        }
        else if(eventWrapper.eventType == EventType.RE_CALCULATE_SIZE_HOME_BUTTON)
        {
            // Rebuilds the total the same way onResume does, but leaves the header check states
            // alone.
            selectedTotal = 0;

            for(int i=0; i < 1; i++)
            {
                CacheEntity cacheEntity = this.cacheEntities.get(i);
                if(cacheEntity.checked)
                    selectedTotal += cacheEntity.sum;
            }
            for(int i=1; i < 3; i++)
            {
                CacheEntity cacheEntity = this.cacheEntities.get(i);
                selectedTotal += cacheEntity.selectedSum;
            }
        }
        updateCleanButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSizeSumChange(EventWrapper eventWrapper) {
        if(eventWrapper.eventType == EventType.UPDATE_SIZE_SUM)
        {
            // obj must be a Long; each report adds to the running total and redraws the scanning
            // text.
            totalSize += (Long) eventWrapper.obj;
            FormatterInfo fi = FormatUtils.formatSize(context, totalSize);
            updateScanningText(fi);
        }
    }

    void resetBackPressCount()
    {
        backPressCount = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back press within 3000 ms is consumed and shows the toast. Example:
        // presses at 0 ms and 1500 ms let the second one through to the default handling, while a
        // press at 3500 ms counts as a first press again. Other keys always go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (backPressCount < 1) )
        {
            ++backPressCount;
            Toast.makeText(context, R.string.on_key_back_pressed_toast, Toast.LENGTH_SHORT).show();
            handler.postDelayed(this::resetBackPressCount, 3000);
            return true;
        }
        else
            return super.onKeyDown(keyCode, event);
    }
}
