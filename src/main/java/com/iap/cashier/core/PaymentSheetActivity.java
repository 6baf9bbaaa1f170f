/*
 * Shows a payment bottom sheet that lists wallets for one order and sends the user to the chosen
 * wallet's app or page. onCreate parses the payment JSON from the intent, and initView builds the
 * adapter list: a tip row, up to three wallets with the last-used one first and preselected, and a
 * view-all row when there are more. expandSheet reveals the search box and the full list, and
 * afterTextChanged then ranks wallets against the query. The Pay button launches the selected
 * wallet through a chain of URL fallbacks. Each outcome is reported to the host through the shared
 * weak callback and to the event tracker.
 */
package com.iap.cashier.core;

import lib.DensityUtils;
import lib.cashier.sheet.adapter.WalletAdapter;
import lib.cashier.sheet.data.model.PaymentData;
import lib.cashier.sheet.data.model.ScoredWallet;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlelio.sdk.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.iap.basic.alipay.view.ZoomTextView;
import com.iap.cashier.callback.IAPPaymentSheetEventCallback;
import com.iap.cashier.data.model.IAPPaymentSheetEvent;

import config.CashierSettings;
import helper.LocaleUtils;
import helper.OnItemClickListener;
import helper.ScreenUtils;
import helper.WalletUtils;
import parser.PaymentDataParser;
import storage.PreferenceStore;
import tracking.EventTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, text-change and editor-action listener, so every view callback below
 * routes back into this instance.
 */
public class PaymentSheetActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener
{
    public ImageView closeButton;
    public TextView orderText;
    public ZoomTextView amountText;

    public View enableLayout;
    public View disableLayout;

    public View returnView;
    public View clearButton;

    /**
     * Static, so it is shared by every instance of the sheet; a weak reference does not keep the
     * host's callback alive, and sendSheetEvent skips the event once it has been cleared.
     */
    public static WeakReference<IAPPaymentSheetEventCallback<IAPPaymentSheetEvent>> eventCallbackRef;

    /**
     * Saved and restored with the instance state, so a recreated activity reopens in the expanded
     * search view.
     */
    public boolean expanded = false;

    public View searchLayout;
    public EditText searchEdit;
    /**
     * Holds the query restored from the saved state until onRestoreInstanceState writes it back
     * into searchEdit.
     */
    public String searchContent = "";

    public BottomSheetBehavior bottomSheetBehavior;
    public RecyclerView walletRecyclerView;
    /**
     * Cleared in finish(); nothing in this class sets it to true.
     */
    public static boolean isShowing;
    public PaymentData paymentData;

    /**
     * Toggles the clicked wallet and clears every other selection: the new state is worked out
     * before the loop clears all flags, so clicking the wallet that is already selected deselects
     * it, and clicking another one selects that one.
     */
    private OnItemClickListener<WalletAdapter.WalletItem> itemClickListener = new OnItemClickListener<WalletAdapter.WalletItem>() {
        @Override
        public void onItemClick(WalletAdapter.WalletItem itemEntity, int position)
        {
            boolean selected = !itemEntity.selected;

            selectedItem = itemEntity;

            // Only one wallet can be selected at a time
            WalletAdapter adapter = getWalletAdapter(PaymentSheetActivity.this);
            List<WalletAdapter.Item> list = adapter.items;
            if (list != null) {
                for (WalletAdapter.Item data : list) {
                    if (data == null) {
                        continue;
                    }
                    if (data instanceof WalletAdapter.WalletItem) {
                        WalletAdapter.WalletItem entity = (WalletAdapter.WalletItem) data;
                        if (entity.selected) {
                            entity.selected = false;
                        }
                        // Refreshes the row of each wallet item, including rows that were not
                        // selected, so every visible check mark is redrawn.
                        adapter.notifyItemChanged(adapter.items.indexOf(data));
                    }
                }
            }
            // Applied after the loop, because the loop has just cleared this item's flag along
            // with the others.
            selectedItem.selected = selected;
            getWalletAdapter(PaymentSheetActivity.this).notifyItemChanged(position);
        }
    };

    public WalletAdapter walletAdapter;
    /**
     * The last wallet row that was clicked; the Pay button only proceeds when this is set and its
     * selected flag is still true.
     */
    public WalletAdapter.WalletItem selectedItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses a fade transition on entry; finish() uses a different exit animation.
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_payment_sheet);

        String paymentJson = "";
        Intent intent = getIntent();
        if (intent != null) {
            // The whole order arrives as one JSON string under this extra; a missing extra leaves
            // the string null, which the emptiness check below treats like an empty one.
            paymentJson = intent.getStringExtra("key_payment_data");
        }

        // Any parse failure, or a result without a code value, display amount or display currency,
        // reports an exception event to the host, tracks the reason and closes the sheet.
        try {
            if (TextUtils.isEmpty(paymentJson)) {
                sendSheetEvent("EVENT_THROW_EXCEPTION", "The event where an exception is thrown.");

                trackEvent("check", "check", "paymentData is null");
                // finish() only schedules the close, so the sheet setup below still runs; initView
                // returns at once when nothing was parsed.
                finish();
            } else {
                paymentData = PaymentDataParser.parse(paymentJson);
                if (paymentData == null || TextUtils.isEmpty(paymentData.getCodeValue()) ||
                        TextUtils.isEmpty(paymentData.getDisplayPaymentAmount()) || TextUtils.isEmpty(paymentData.getDisplayPaymentCurrency())) {
                    sendSheetEvent("EVENT_THROW_EXCEPTION", "The event where an exception is thrown.");

                    trackEvent("check", "check", "paymentData is invalid");
                    finish();
                }
            }
        } catch (Exception e) {
            sendSheetEvent("EVENT_THROW_EXCEPTION", "The event where an exception is thrown.");

            trackEvent("check", "check", "paymentData check exception");
            finish();
        }

        View bottomSheet = this.findViewById(R.id.bottom_sheet);
        this.bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The user cannot drag the sheet; it opens fully expanded, and SAVE_ALL keeps its
        // behaviour state across recreation.
        this.bottomSheetBehavior.setDraggable(false);
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        this.bottomSheetBehavior.setHideable(true);
        this.bottomSheetBehavior.setSaveFlags(BottomSheetBehavior.SAVE_ALL);
        this.bottomSheetBehavior.setPeekHeight(DensityUtils.dpToPx(this.getResources(), 430.0F));

        this.initView(bottomSheet);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate has built the views, so searchEdit and the list already exist when
        // the saved state is applied.
        this.expanded = savedInstanceState.getBoolean("KEY_EXPAND");
        // Returns null when the query was empty at save time, because onSaveInstanceState stores
        // KEY_CONTENT only for a non-empty query.
        this.searchContent = savedInstanceState.getString("KEY_CONTENT");
        if (this.paymentData != null && this.expanded) {
            this.expandSheet();
            if (this.searchContent != null && !TextUtils.isEmpty(this.searchContent)) {
                // expandSheet has already attached the text watcher, so setting the text runs
                // afterTextChanged and re-applies the search filter.
                this.searchEdit.setText(this.searchContent);
                this.searchEdit.setSelection(this.searchContent.length());
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("KEY_EXPAND", this.expanded);
        // An empty query is not saved, so a restored sheet keeps an empty search box.
        if (this.searchEdit != null && this.searchEdit.getText() != null && !TextUtils.isEmpty(this.searchEdit.getText().toString())) {
            outState.putString("KEY_CONTENT", this.searchEdit.getText().toString());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // When a locale is set in the cashier settings, the base context is wrapped before the
        // activity starts, so every resource is looked up in that language; with no locale the
        // system default applies.
        String currentLanguage = CashierSettings.getInstance().getLocaleConfig().locale;
        if (!TextUtils.isEmpty(currentLanguage)) {
            super.attachBaseContext(LocaleUtils.wrapContext(newBase, currentLanguage));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Resets the window's system UI flags and, on API 21 and later, the status bar colour as
        // the sheet closes.
        this.getWindow().getDecorView().setSystemUiVisibility(1280);

        if (Build.VERSION.SDK_INT >= 21) {
            this.getWindow().setStatusBarColor(0);
        }
        // Cleared on every close path, since each path ends in this method.
        isShowing = false;
        this.overridePendingTransition(R.anim.fade_in, R.anim.slide_bottom_out);
    }

    /**
     * Switches to the full list: it shows the search bar, starts listening for query changes and
     * gives the list the wallets from paymentData in place of the short list.
     */
    public final void expandSheet() {
        this.expanded = true;
        this.searchLayout.setVisibility(View.VISIBLE);
        this.searchEdit.addTextChangedListener(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.walletRecyclerView.getLayoutParams();
        int orginalHeight = this.walletRecyclerView.getHeight();
        int height = orginalHeight;
        // In landscape the list keeps its current height. In portrait the height is the row count
        // times 56 dp, capped at 80% of the screen height minus 262 dp, and never less than the
        // current height plus 15 dp. For example, on a 2000 px screen where 262 dp is 786 px, the
        // cap is 1600 - 786 = 814 px; five rows of 168 px give 840 px, so the list gets 814 px,
        // unless its current height plus 15 dp is larger.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Fit the list to its rows, capped by the free screen height
            int heightLimit = (int) ((double) this.getResources().getDisplayMetrics().heightPixels * 0.8D - (double) DensityUtils.dpToPx(this.getResources(), 262.0F));
            height = Math.max(Math.min((this.paymentData == null ? WalletUtils.filterWallets(new ArrayList<>()) : WalletUtils.filterWallets(this.paymentData.getWallets())).size() * DensityUtils.dpToPx(this.getResources(), 56.0F), heightLimit), orginalHeight + DensityUtils.dpToPx(this.getResources(), 15.0F));
        }
        layoutParams.height = height;
        this.walletRecyclerView.setLayoutParams(layoutParams);
        // Hands the full wallet list to the adapter; afterTextChanged makes the same call when the
        // query is cleared.
        this.walletAdapter.setWallets(this, this.paymentData.getWallets());
    }

    /**
     * Static entry point that lets other classes expand a given sheet.
     */
    public static void expandSheetFrom(PaymentSheetActivity activity) {
        activity.expandSheet();
    }

    /**
     * Static accessor for the list adapter; the item click listener uses it to reach the current
     * adapter.
     */
    public static WalletAdapter getWalletAdapter(PaymentSheetActivity activity) {
        return activity.walletAdapter;
    }

    /**
     * Puts the order's code value into the app link in place of the ${codeValue} placeholder and,
     * when a package name is given, limits the intent to that app. If launching throws (for
     * example, when no matching app is installed), the fallback URL is opened without a package
     * restriction, as long as it is not empty.
     */
    public final void openAppLinkOrFallback(String packageName,String applink, String fallback) {
        try {
            String url = applink.replace("${codeValue}", this.paymentData.getCodeValue());
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!TextUtils.isEmpty(packageName)) {
                appIntent.setPackage(packageName);
            }
            this.startActivity(appIntent);
        } catch (Exception localException) {
            if (!TextUtils.isEmpty(fallback)) {
                this.openSchemeUrl(fallback);
            }
        }
    }

    /**
     * Opens the link with any app that handles it, after putting the code value in place of the
     * placeholder. Every exception is swallowed, so a null link, or a link that nothing can
     * handle, leaves the sheet as it is.
     */
    public final void openSchemeUrl(String link) {
        try {
            String url = link.replace("${codeValue}", this.paymentData.getCodeValue());
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Exception localException) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the close icon and the return text report a user cancel and close the sheet; only
        // the return text is also tracked.
        if (id == R.id.iv_close) {
            sendSheetEvent("EVENT_USER_CANCEL", "The event where the user clicked Close to cancel the payment.");
            this.finish();
        } else if (id == R.id.iv_clear) {
            // Clearing the text runs afterTextChanged with an empty query, which hides the clear
            // button and restores the full wallet list.
            this.searchEdit.setText("");
            this.trackEvent("action", "click", "click clear");
        } else if (id == R.id.tv_order) {
            if (this.selectedItem != null && this.selectedItem.selected) {
                PaymentData.Wallet wallet = this.selectedItem.wallet;
                if (wallet != null) {
                    String walletName = wallet.getWalletName();
                    // Stores the wallet name before launching, so the next time the sheet opens
                    // initView moves this wallet to the top and preselects it.
                    PreferenceStore.getInstance(this).putString("recently_wallet_used", walletName);
                    PaymentData.RedirectionInfo redirectionInfo = wallet.getRedirectionInfo();
                    String packageName = redirectionInfo.getAppIdentifier();
                    String url = redirectionInfo.getSchemeUrl();
                    String applinkUrl = redirectionInfo.getApplinkUrl();
                    String normalUrl = redirectionInfo.getNormalUrl();
                    // Try the scheme URL first, then the app link, then the normal URL
                    if (!TextUtils.isEmpty(url)) {
                        // The scheme URL is tried with the package restriction. If it fails, the
                        // app link is tried next, when there is one, with the normal URL as its
                        // last fallback; otherwise the normal URL is opened directly.
                        try {
                            String scheme = url.replace("${codeValue}", this.paymentData.getCodeValue());
                            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                            if (!TextUtils.isEmpty(packageName)) {
                                appIntent.setPackage(packageName);
                            }
                            this.startActivity(appIntent);
                        } catch (Exception e) {
                            if (!TextUtils.isEmpty(applinkUrl)) {
                                openAppLinkOrFallback(packageName, applinkUrl, normalUrl);
                            } else {
                                openSchemeUrl(normalUrl);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(applinkUrl)) {
                            openAppLinkOrFallback(packageName, applinkUrl, normalUrl);
                        } else {
                            openSchemeUrl(normalUrl);
                        }
                    }
                }
                // The tracking, the select-and-pay event and the close happen once a wallet is
                // selected, even when every launch attempt failed silently.
                this.trackEvent("action", "click", "click with valid item");
                sendSheetEvent("EVENT_SELECT_AND_PAY", "The event where the user selected an MPP and clicked Pay Now to get redirected to the MPP app or WAP page.");
                this.finish();
            } else {
                // Without a selection the sheet stays open and only shows a toast.
                Toast.makeText(this, R.string.cashier_select_payment_toast, Toast.LENGTH_SHORT).show();
                this.trackEvent("action", "click", "click without selected item");
            }
        } else if (id == R.id.tv_return) {
            this.trackEvent("action", "click", "click return");
            sendSheetEvent("EVENT_USER_CANCEL", "The event where the user clicked Close to cancel the payment.");
            this.finish();
        }
    }

    /**
     * Hides the soft keyboard on any editor action, whatever the action id.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 2);
        // Returning false leaves the text view's default handling of the action in place.
        return false;
    }

    /**
     * Rebuilds the adapter rows for each change to the query: an empty query restores the full
     * list, and any other query shows the tip row followed by at most three ranked matches.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String searchText = s.toString();
        if (TextUtils.isEmpty(searchText)) {
            this.clearButton.setVisibility(View.GONE);
            this.walletAdapter.setWallets(this, this.paymentData.getWallets());
        } else {
            this.clearButton.setVisibility(View.VISIBLE);
            List<PaymentData.Wallet> list = WalletUtils.filterWallets(this.paymentData.getWallets());
            List<PaymentData.Wallet> datas = new ArrayList<>();
            if (list != null && list.size() != 0) {
                // Each wallet is matched against its name plus its search keywords. It is placed
                // in the prefix bucket if any key starts with the query, otherwise in the
                // substring bucket if any key contains it, otherwise in the rest bucket. Its score
                // is the best similarity over all its keys.
                List<ScoredWallet> startWithEntities = new ArrayList<>();
                List<ScoredWallet> containEntities = new ArrayList<>();
                List<ScoredWallet> noneEntities = new ArrayList<>();
                for (int i = 0; i < list.size(); ++i) {
                    PaymentData.Wallet e = list.get(i);
                    if (e != null) {
                        boolean isStartsWith = false;
                        boolean isContains = false;
                        double result = 0.0D;
                        List<String> keys = new ArrayList<>();
                        if (!TextUtils.isEmpty(e.getWalletName())) {
                            keys.add(e.getWalletName());
                        }
                        if (e.getSearchKeywords() != null) {
                            keys.addAll(e.getSearchKeywords());
                        }

                        for(String s0 : keys) {
                            double scoreEntity = 0.0D;
                            if (!TextUtils.isEmpty(searchText) && !TextUtils.isEmpty(s0)) {
                                // Levenshtein edit distance between the lower-cased query and keyword
                                String word1 = searchText.toLowerCase();
                                String word2 = s0.toLowerCase();
                                // Cell [i][j] holds the fewest single-character edits that turn
                                // the first i characters of the query into the first j characters
                                // of the keyword; row 0 and column 0 start from pure insertions or
                                // deletions.
                                int[][] d = new int[word1.length() + 1][word2.length() + 1];
                                d[0][0] = 0;

                                int withoutSubsitution;

                                for(withoutSubsitution = 1; withoutSubsitution < word1.length() + 1; ++withoutSubsitution) {
                                    d[withoutSubsitution][0] = withoutSubsitution;
                                }

                                for(withoutSubsitution = 1; withoutSubsitution < word2.length() + 1; ++withoutSubsitution) {
                                    d[0][withoutSubsitution] = withoutSubsitution;
                                }

                                for(withoutSubsitution = 1; withoutSubsitution < word1.length() + 1; ++withoutSubsitution) {
                                    for(int withSubsitution = 1; withSubsitution < word2.length() + 1; ++withSubsitution) {
                                        int insertion = d[withoutSubsitution - 1][withSubsitution];
                                        int deletion = d[withoutSubsitution][withSubsitution - 1];
                                        int substitution = d[withoutSubsitution - 1][withSubsitution - 1];
                                        int cost = 1;
                                        if (word1.charAt(withoutSubsitution - 1) != word2.charAt(withSubsitution - 1)) {
                                            cost = 1;
                                        } else {
                                            cost = 0;
                                        }

                                        int min = Math.min(insertion, deletion) + 1;
                                        min = Math.min(min, substitution + cost);
                                        d[withoutSubsitution][withSubsitution] = min;
                                    }
                                }

                                // Similarity in percent
                                scoreEntity = (double)(100.0F * (1.0F - 1.0F * (float) d[word1.length()][word2.length()] / (float)Math.max(searchText.length(), s0.length())));
                            }

                            // Keeps the best score over all of the wallet's keys; an empty key
                            // scores 0 and leaves the current best unchanged.
                            result = Math.max(result, scoreEntity);
                            if (TextUtils.isEmpty(s0)) {
                                s0 = "";
                            }

                            if (TextUtils.isEmpty(searchText)) {
                                searchText = "";
                            }

                            // Matching ignores case. A wallet keeps a flag once any key has set
                            // it, and the prefix flag takes priority when both flags end up set.
                            if (s0.toLowerCase().startsWith(searchText.toLowerCase())) {
                                isStartsWith = true;
                            } else if (s0.toLowerCase().contains(searchText.toLowerCase())) {
                                isContains = true;
                            }
                        }

                        // A wallet whose best score is 0 is dropped, even from the rest bucket.
                        // For example, "xyz" against "abc" needs three substitutions out of three
                        // characters, so it scores 0.
                        if (result > 0.0D) {
                            ScoredWallet entity = new ScoredWallet(result, e);
                            if (isStartsWith) {
                                startWithEntities.add(entity);
                            } else if (isContains) {
                                containEntities.add(entity);
                            } else {
                                noneEntities.add(entity);
                            }
                        }
                    }
                }

                // Each bucket is ordered by its own score, so a prefix match with a low score
                // still ranks ahead of a substring match with a high one.
                WalletUtils.sortByScore(startWithEntities);
                WalletUtils.sortByScore(containEntities);
                WalletUtils.sortByScore(noneEntities);

                // Prefix matches first, then substring matches, then the rest; at most three results
                List<ScoredWallet> sortList = new ArrayList<>();
                sortList.addAll(startWithEntities);
                sortList.addAll(containEntities);
                sortList.addAll(noneEntities);

                datas = new ArrayList<>();

                // Entries without a wallet are skipped, and the loop stops as soon as three
                // wallets have been collected.
                for(ScoredWallet entity : sortList) {
                    if (entity == null || entity.wallet == null) {
                        continue;
                    }

                    if (datas.size() < 3) {
                        datas.add(entity.wallet);
                    } else {
                        break;
                    }
                }
            }

            List<WalletAdapter.Item> sortDatas = new ArrayList<>();

            if (this.walletAdapter.items == null) {
                this.walletAdapter.items = new ArrayList<>();
            }

            this.walletAdapter.items.clear();

            // The tip row is always put back at position 0, with its text chosen by whether the
            // adapter was built with wallets available.
            WalletAdapter.TipItem tipItem = this.walletAdapter.new TipItem(this.walletAdapter.enabled ? R.string.cashier_select_payment_tip : R.string.cashier_no_payment_methods_available);
            this.walletAdapter.items.add(tipItem);

            // The top matches pass through the same filter that produced the candidate list before
            // they become rows.
            list = WalletUtils.filterWallets(datas);

            if (list != null) {

                int size = list.size();

                for(int j = 0; j < size; ++j) {

                    PaymentData.Wallet entity = list.get(j);

                    WalletAdapter.WalletItem entity0 = this.walletAdapter.new WalletItem(entity);

                    sortDatas.add(entity0);
                }
            }

            this.walletAdapter.items.addAll(sortDatas);

            // The whole list is replaced, so a full data-set refresh is used rather than per-item
            // notifications.
            this.walletAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Builds an event with the given name and message and passes it to the host callback; it does
     * nothing when no callback was registered or when it has already been garbage-collected.
     */
    public final void sendSheetEvent(String name, String message) {
        if (eventCallbackRef != null && eventCallbackRef.get() != null) {
            IAPPaymentSheetEvent event = new IAPPaymentSheetEvent();
            event.name = name;
            event.message = message;
            (eventCallbackRef.get()).onSheetEvent(event);
        }
    }

    /**
     * Wires the views and fills the short list. It does nothing when onCreate could not parse the
     * payment data, which leaves every view field null.
     */
    public void initView(View view) {
        if (this.paymentData == null) {
            return;
        }

        this.searchEdit = (EditText) view.findViewById(R.id.et_search);
        this.searchLayout = view.findViewById(R.id.ll_search);
        this.searchEdit.setOnEditorActionListener(this);
        this.closeButton = (ImageView) view.findViewById(R.id.iv_close);
        this.orderText = (TextView) view.findViewById(R.id.tv_order);
        this.amountText = (ZoomTextView) view.findViewById(R.id.tv_amount);

        this.enableLayout = view.findViewById(R.id.rl_enable);
        this.disableLayout = view.findViewById(R.id.rl_disable);

        this.returnView = view.findViewById(R.id.tv_return);
        this.clearButton = view.findViewById(R.id.iv_clear);
        this.returnView.setOnClickListener(this);
        this.orderText.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        // The Pay button text is 14 on small screens and 17 on other screens.
        this.orderText.setTextSize(ScreenUtils.isSmallScreen() ? 14.0F : 17.0F);

        // Decides between the wallet layout and the unavailable layout; the same flag is passed to
        // the adapter, where it also picks the text of the tip row.
        boolean isEnable = WalletUtils.hasWallets(this.paymentData.getWallets());
        this.enableLayout.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        this.disableLayout.setVisibility(isEnable ? View.GONE : View.VISIBLE);

        this.walletRecyclerView = (RecyclerView) view.findViewById(R.id.view_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.walletRecyclerView.setLayoutManager(layoutManager);

        WalletAdapter adapter = new WalletAdapter(isEnable, this.paymentData.getReasonTemplate());
        this.walletAdapter = adapter;

        this.walletRecyclerView.setAdapter(adapter);
        // The listener is attached before the list is filled, so the preselection call further
        // down can use it.
        this.walletAdapter.itemClickListener = this.itemClickListener;

        // Shows the amount as the currency followed by a space and the amount, for example "USD
        // 12.00".
        this.amountText.setText((this.paymentData.getDisplayPaymentCurrency() + " " + this.paymentData.getDisplayPaymentAmount()));

        List<PaymentData.Wallet> wallets = this.paymentData.getWallets();

        if (adapter.items == null) {
            adapter.items = new ArrayList<>();
        }

        WalletAdapter.TipItem entity = adapter.new TipItem(adapter.enabled ? R.string.cashier_select_payment_tip : R.string.cashier_no_payment_methods_available);
        adapter.items.add(entity);

        List<PaymentData.Wallet> list = WalletUtils.filterWallets(wallets);
        WalletAdapter.WalletItem defaultEntity = null;
        List<WalletAdapter.WalletItem> defaultEntities = new ArrayList<>();
        // Matched by wallet name against the value that onClick stores when the user pays.
        String recentlyWalletUsed = PreferenceStore.getInstance(this).getString("recently_wallet_used");
        if (list != null && list.size() > 0) {
            int size = list.size();

            int maxCount = 3;
            for(int i = 0; i < size; ++i) {
                PaymentData.Wallet data = list.get(i);
                if (data == null) {
                    continue;
                }

                WalletAdapter.WalletItem enTity0 = adapter.new WalletItem(data);

                if (TextUtils.equals(data.getWalletName(), recentlyWalletUsed)) {
                    defaultEntity = enTity0;
                }

                defaultEntities.add(enTity0);
            }

            // The most recently used wallet goes first and is preselected
            if (defaultEntity != null) {
                defaultEntities.remove(defaultEntity);
                defaultEntities.add(0, defaultEntity);
            }

            maxCount = Math.min(maxCount, defaultEntities.size());
            if (maxCount > 0) {
                adapter.items.addAll(defaultEntities.subList(0, maxCount));
            }

            if (adapter.itemClickListener != null && defaultEntity != null) {
                // Position 1 is used because the tip row occupies position 0 and the moved wallet
                // sits directly after it; this runs the single-selection logic so the wallet is
                // already selected when the sheet opens.
                adapter.itemClickListener.onItemClick(defaultEntity, 1);
            }

        }

        // The view-all row is added only when there are more filtered wallets than the three
        // shown.
        if (list.size() > 3) {
            WalletAdapter.ViewAllItem viewAllEntity = adapter.new ViewAllItem();
            adapter.items.add(viewAllEntity);
        }

        adapter.notifyDataSetChanged();

        // Clearing focus keeps the search box from taking input when the sheet first opens.
        this.searchEdit.clearFocus();
    }

    /**
     * Sends one event under the action name, with a one-entry map from category to name; nothing
     * is sent while no tracker is installed.
     */
    public final void trackEvent(String action, String category, String name) {
        if (!(EventTracker.tracker == null)) {
            Map<String, String> map = new HashMap<>();
            map.put(category, name);
            EventTracker.tracker.track(action, map);
        }
    }
}
