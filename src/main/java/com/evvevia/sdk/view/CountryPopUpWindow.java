/*
 * Shows a full-width popup listing phone country entries from a caller-supplied list, topped by a
 * header of quick-pick entries chosen by the current system language, with a side letter bar that
 * scrolls the list. A tap on either a quick pick or a list row reports the chosen model and its
 * position to the registered OnSelectedListener, then dismisses the popup. The constructor builds
 * the views, sizes the popup and then wires the data, and showUp places the popup just above an
 * anchor view.
 */
package com.evvevia.sdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvevia.sdk.R;
import com.evvevia.sdk.adapter.PhoneCountryAdapter;
import com.evvevia.sdk.adapter.PhoneCountryModel;
import com.evvevia.sdk.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryPopUpWindow extends PopupWindow {

    private OnSelectedListener onSelectedListener;
    private ListView listView;
    private SideBar sideBar;
    private View parentView;
    private PhoneCountryAdapter popListViewAdapter;
    private Context mcontext;

    /**
     * Natural content size, measured once in setPopConfig; showUp uses the height to raise the
     * popup above its anchor.
     */
    private int popupWidth;
    private int popupHeight;

    /**
     * Order matters: setPopConfig measures parentView, which initView creates, and initData needs
     * the list and side bar that initView finds.
     */
    public CountryPopUpWindow(Context context, ArrayList<PhoneCountryModel> countryList) {
        super(context);
        this.mcontext = context;
        initView(context);
        setPopConfig();
        initData(context, countryList);
    }

    private void initView(Context context) {
        this.parentView = View.inflate(context, R.layout.layout_country_popup_window, null);
        this.listView = (ListView) this.parentView.findViewById(R.id.popup_window_list);
        this.sideBar = (SideBar) this.parentView.findViewById(R.id.sidrbar);
        setContentView(parentView);
    }

    private void initData(final Context context, ArrayList<PhoneCountryModel> datas) {
        // Rows of the full list come from the adapter; its click callback passes on whatever model
        // and position the adapter reports.
        this.popListViewAdapter = new PhoneCountryAdapter(context, datas);
        this.popListViewAdapter.setOnItemClickListener(new PhoneCountryAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(PhoneCountryModel countryModel, int position) {
                if (onSelectedListener != null) {
                    onSelectedListener.onSelectedItemListener(countryModel, position);
                }

                // The popup closes after every pick, whether or not a listener is registered.
                CountryPopUpWindow.this.dismiss();
            }
        });

        final List<PhoneCountryModel> countryModels = new ArrayList<>();
        // Only an exact match on the language tag picks a Chinese list; any other value falls
        // through to the English-language list.
        String language = SystemUtils.getCurrentLanguage();
        if (language.equals("zh-CN")) { // rank by china, singapore, malaysia, taiwan
            PhoneCountryModel model = new PhoneCountryModel();
            model.setCountryName("中国");
            model.setCountryCode("86");
            countryModels.add(model);
            model = new PhoneCountryModel();
            model.setCountryName("新加坡");
            model.setCountryCode("65");
            countryModels.add(model);
            model = new PhoneCountryModel();
            model.setCountryName("马来西亚");
            model.setCountryCode("60");
            countryModels.add(model);
            model = new PhoneCountryModel();
            model.setCountryName("台湾");
            model.setCountryCode("886");
            countryModels.add(model);
        } else if (language.equals("zh-TW")) { // rank by hongkong, taiwan, macau
            PhoneCountryModel model = new PhoneCountryModel();
            model.setCountryName("香港");
            model.setCountryCode("852");
            countryModels.add(model);
            model = new PhoneCountryModel();
            model.setCountryName("台灣");
            model.setCountryCode("886");
            countryModels.add(model);
            model = new PhoneCountryModel();
            model.setCountryName("澳門");
            model.setCountryCode("853");
            countryModels.add(model);
        } else { // rank by united states, canada, united kingdom
            PhoneCountryModel model = new PhoneCountryModel();
            model.setCountryName("United States");
            model.setCountryCode("1");
            countryModels.add(model);
            model = new PhoneCountryModel();
            model.setCountryName("Canada");
            model.setCountryCode("1");
            countryModels.add(model);
            model = new PhoneCountryModel();
            model.setCountryName("United Kingdom");
            model.setCountryCode("44");
            countryModels.add(model);
        }

        // Each branch above adds at least three entries, so the header is always built and always
        // sits at list position 0.
        if (countryModels.size() > 0) {
            LinearLayout header = (LinearLayout) LayoutInflater.from(mcontext).inflate(R.layout.item_country_list_header, null, false);
            BrickLayout brickLayout = (BrickLayout) header.findViewById(R.id.brick_layout);
            // Clears any children the inflated header brings, so the brick layout holds only the
            // quick picks added below.
            brickLayout.removeAllViewsInLayout();
            for (int i = 0; i < countryModels.size(); i++) {
                TextView textView = (TextView) LayoutInflater.from(mcontext).inflate(R.layout.item_country, null, false);
                textView.setText(countryModels.get(i).getCountryName());

                // Copied to a final local so each click listener keeps its own index; the listener
                // receives the index within the quick-pick list (for example, 1 for the second
                // entry), not a position in the adapter.
                final int position = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CountryPopUpWindow.this.onSelectedListener != null) {
                            CountryPopUpWindow.this.onSelectedListener.onSelectedItemListener(countryModels.get(position), position);
                        }

                        CountryPopUpWindow.this.dismiss();
                    }
                });

                // Inserting at index i keeps the quick picks in the order of countryModels.
                brickLayout.addView(textView, i);
            }
            // The header is added before the adapter is set on the next step.
            this.listView.addHeaderView(header);
        }

        this.listView.setAdapter(popListViewAdapter);
        this.sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched label is looked up; -1 means no row
                // matches it, and the list then stays where it is.
                int position = popListViewAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // The +1 skips the quick-pick header at position 0, so an adapter row maps to
                    // its list row; for example, adapter row 12 is list row 13.
                    listView.setSelection(position + 1);
                }
            }
        });
    }

    private void setPopConfig() {
        // Full width and content height; with measure(0, 0) below, both measure specs are
        // UNSPECIFIED, so the stored size is the content's natural size.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.parentView.measure(0, 0);
        this.popupHeight = this.parentView.getMeasuredHeight();
        this.popupWidth = this.parentView.getMeasuredWidth();
    }

    public ListView getListView() {
        return listView;
    }

    public PhoneCountryAdapter getPopListViewAdapter() {
        return popListViewAdapter;
    }

    /**
     * Example: an anchor whose top is at screen y 1500 and a measured popup height of 600 give a y
     * offset of 900 from the top.
     */
    public void showUp(View anchor) {
        int[] location = new int[2];
        // 获取 anchor 绝对坐标
        anchor.getLocationOnScreen(location);

        // location[1] is the anchor's y on screen; the x value is not needed because the popup is
        // centred horizontally.
        int anchorTop = location[1];

        // Centred across the screen, with its bottom at the anchor's top.
        this.showAtLocation(anchor, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, anchorTop - popupHeight);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and null turns reporting
     * off while taps still dismiss the popup.
     */
    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void onSelectedItemListener(PhoneCountryModel countryModel, int position);
    }

}
