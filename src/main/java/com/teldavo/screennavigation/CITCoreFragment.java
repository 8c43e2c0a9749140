package com.teldavo.screennavigation;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.ConditionHandler;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.ParametersHandler;
import com.teldavo.apicall.utils.IApiConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of every screen. A plain instance shows the layout named by its "layout_name" argument.
 * Once the view exists, every view with an app id is registered as a CITControl under the id's
 * entry name, Buttons report clicks to onClickEvent, and the screen gets onScreenLoad and the
 * configured onLoad events. Local data sources fill the screen's response map and table views.
 */
public class CITCoreFragment extends Fragment {

    private static final String TAG = "CITCoreFragment";
    private static final ConditionHandler CONDITION_HANDLER = new ConditionHandler();
    /** Last DEVICE_CURRENT_DATE_TIME handed out, so each call gets a later time. */
    private static long lastDateTime;

    /** The params of the event being handled. */
    protected ArrayList<Object> inputParams = new ArrayList<>();

    private View coreView;
    /** The view whose controls are registered; a cached view shown again is not set up twice. */
    private View setUpView;
    /**
     * Screen controls by id entry name, in view-tree order.
     */
    private final LinkedHashMap<String, CITControl> controls = new LinkedHashMap<>();
    /** Data source results and the last alert button, read through SOURCE_TYPE.RESPONSE. */
    private final HashMap<String, Object> response = new HashMap<>();
    /** The row each table cell shows, by the cell's root view. */
    private final WeakHashMap<View, LinkedHashMap<String, Object>> cellRows = new WeakHashMap<>();
    /** The table cell whose event is running: control lookups, values and changes act on it. */
    private Cell currentCell;

    /** One table cell: its root view, its row and its controls. */
    private static class Cell {
        final View root;
        final LinkedHashMap<String, Object> row;
        final LinkedHashMap<String, CITControl> controls = new LinkedHashMap<>();

        Cell(View root, LinkedHashMap<String, Object> row) {
            this.root = root;
            this.row = row;
        }
    }

    public CITCoreFragment() {
    }

    // ---- lifecycle ----

    /**
     * Inflates the layout named by getLayoutName() unless a view is already kept (setV); a kept
     * view is detached from its old parent. A screen class that overrides this inflates and keeps
     * its own view, so here it gets none (it may be shown without a container, as a pager page).
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflatesItself()) {
            return null;
        }
        // A view can have only one parent, so a kept view still inside its old container is
        // removed from it before being returned.
        View view = getV();
        if (view == null) {
            int layout = layoutId(getLayoutName());
            if (layout != 0) {
                // attachToRoot is false because the fragment manager adds the view to the
                // container.
                view = inflater.inflate(layout, container, false);
                // Kept, so the screen shown again after a pop reuses the same view and its state.
                setV(view);
            }
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /**
     * True when the runtime class or a superclass below this one declares a public onCreateView of
     * its own.
     */
    private boolean inflatesItself() {
        try {
            return getClass().getMethod("onCreateView", LayoutInflater.class, ViewGroup.class, Bundle.class)
                    .getDeclaringClass() != CITCoreFragment.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view == setUpView) {
            return; // a kept view still has its controls and listeners
        }
        setUpView = view;
        // Controls are rebuilt only for a new view, so lookups never point into a discarded one.
        controls.clear();
        registerControls(view, View.NO_ID, controls, null);
        onScreenLoad();
        // Iterates a copy, so onLoad runs in registration order over a fixed set of controls.
        for (CITControl control : new ArrayList<>(controls.values())) {
            if (isControlLoadEventConfigured(control.getStrIdText())) {
                onLoad(control.getStrIdText(), control.getIntId(), getInputParams());
            }
        }
        // The side panel fills its containers only after its own controls and load events are
        // done.
        if ("cit_side_panel".equals(getLayoutName()) && getCitCoreActivity() != null) {
            getCitCoreActivity().attachSidePanel(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onViewWillAppear();
        onViewDidAppear();
    }

    @Override
    public void onPause() {
        super.onPause();
        onViewWillDisAppear();
    }

    // ---- callbacks for the screens ----

    /** Called once the screen's controls are registered. */
    public void onScreenLoad() {
    }

    public void onViewWillAppear() {
    }

    public void onViewDidAppear() {
    }

    public void onViewWillDisAppear() {
    }

    /** Whether onLoad is sent for the named control. */
    public boolean isControlLoadEventConfigured(String controlName) {
        return false;
    }

    public void onLoad(String controlName, int resId, ArrayList<Object> params) {
    }

    public void onClickEvent(CITControl control, int resId, View view, ArrayList<Object> params) {
    }

    public void onBeginEditing(CITControl control, ArrayList<Object> params) {
    }

    public void onEditing(CITControl control, ArrayList<Object> params) {
    }

    public void onValueChanged(CITControl control, ArrayList<Object> params) {
    }

    /** Called after a local data source ran; rows are its result rows (maps of column values). */
    public void onDataSourceLoaded(CITControl control, String dataSourceId, ArrayList<Object> rows,
                                   ArrayList<Object> params) {
    }

    public void alertButtonClicked(CITControl control, String controlName, String buttonTitle,
                                   int buttonIndex, ArrayList<Object> params) {
    }

    /** Called for each control of a new table cell, with that cell as the current one. */
    public void initTableCellControl(CITControl cellControl, ArrayList<Object> params) {
    }

    /** Device back; true when the screen handled it. */
    public boolean onDeviceBack() {
        return false;
    }

    // ---- accessors ----

    public View getV() {
        return coreView;
    }

    public void setV(View view) {
        coreView = view;
    }

    public ArrayList<Object> getInputParams() {
        // setInputParams may store null; it is replaced here so callers always get a list.
        if (inputParams == null) {
            inputParams = new ArrayList<>();
        }
        return inputParams;
    }

    public void setInputParams(ArrayList<Object> params) {
        inputParams = params;
    }

    /** The layout this screen shows (argument "layout_name"), "" when none is set. */
    public String getLayoutName() {
        Bundle args = getArguments();
        return args == null ? "" : args.getString("layout_name", "");
    }

    public CITCoreActivity getCitCoreActivity() {
        return getActivity() instanceof CITCoreActivity ? (CITCoreActivity) getActivity() : null;
    }

    /** The control registered under name; inside a table cell's event, that cell's control first. */
    public CITControl findControlByID(String name) {
        // A cell control shadows a screen control of the same name only while that cell's event
        // runs.
        CITControl control = currentCell == null ? null : currentCell.controls.get(name);
        return control != null ? control : controls.get(name);
    }

    public ParametersHandler getParametersHandler() {
        return new ParametersHandler(requireContext());
    }

    public ConditionHandler getConditionHandler() {
        return CONDITION_HANDLER;
    }

    // ---- values ----

    public String getStringValueFromType(ConfigTags.SOURCE_TYPE type, String key) {
        // Every branch of getValueFromType returns a non-null value, so this never yields "null".
        return String.valueOf(getValueFromType(type, key));
    }

    /** A value from the page, the session, the device or the response map; "" when absent. */
    public Object getValueFromType(ConfigTags.SOURCE_TYPE type, String key) {
        switch (type) {
            case CURRENTPAGE:
                return getCurrentPageData(key, false);
            case SESSION:
                return getContext() == null ? "" : nonNull(CITCoreActivity.getSessionValue(getContext(), key));
            case DEVICE:
                return deviceValue(key);
            case RESPONSE:
                // containsKey, not a null check: a row column holding null gives "" rather than
                // the screen-wide response value.
                if (currentCell != null && currentCell.row.containsKey(key)) {
                    return nonNull(currentCell.row.get(key));
                }
                return nonNull(response.get(key));
            default:
                return "";
        }
    }

    /**
     * The text or value of the named control; "" when there is none.
     *
     * @param flag kept for the callers; the value is the same either way
     */
    public Object getCurrentPageData(String controlName, boolean flag) {
        CITControl control = findControlByID(controlName);
        Object view = control == null ? null : control.getControlAsObject();
        // Checked before TextView, since such a control may also be a TextView and reports its own
        // data.
        if (view instanceof ICommonControlWork) {
            return nonNull(((ICommonControlWork) view).getData());
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    private static synchronized String deviceValue(String key) {
        Date now = new Date();
        if ("DEVICE_CURRENT_DATE".equals(key)) {
            // Locale.US keeps the digits and separators fixed whatever default locale
            // applyLanguage set.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        }
        if ("DEVICE_CURRENT_DATE_TIME".equals(key)) {
            // Distinct per call: it is the key of a saved row.
            lastDateTime = Math.max(now.getTime(), lastDateTime + 1);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(lastDateTime));
        }
        return "";
    }

    private static Object nonNull(Object value) {
        return value == null ? "" : value;
    }

    public void addApiParams(LinkedHashMap<String, Object> params, String key, Object value) {
        params.put(key, value);
    }

    /** VALUE sets the control's text or value; HIDDEN "1" hides it (GONE), "0" shows it. */
    public void changeObjectProperty(int resId, ConfigTags.PROPERTY_TYPE type, Object value) {
        View view = findView(resId);
        if (view == null) {
            return;
        }
        // HIDDEN is handled here for every view before an ICommonControlWork sees the property;
        // values other than "1" and "0" change nothing. Properties other than VALUE on a plain
        // view are ignored.
        if (type == ConfigTags.PROPERTY_TYPE.HIDDEN) {
            if ("1".equals(String.valueOf(value))) {
                view.setVisibility(View.GONE);
            } else if ("0".equals(String.valueOf(value))) {
                view.setVisibility(View.VISIBLE);
            }
        } else if (view instanceof ICommonControlWork) {
            ((ICommonControlWork) view).changeObjectProperty(type, value);
        } else if (type == ConfigTags.PROPERTY_TYPE.VALUE && view instanceof TextView) {
            ((TextView) view).setText(String.valueOf(nonNull(value)));
        }
    }

    /** The view with resId: in the current table cell first, else on the screen. */
    private View findView(int resId) {
        View view = currentCell == null ? null : currentCell.root.findViewById(resId);
        // getV is the kept view and is preferred over getView.
        View root = getV() != null ? getV() : getView();
        return view != null || root == null ? view : root.findViewById(resId);
    }

    // ---- session, navigation and system ----

    public void removeSession(String key) {
        if (getCitCoreActivity() != null) {
            getCitCoreActivity().removeSessionValue(key);
        }
    }

    /** Shows the screen layout (given as fragment) on top of this one. */
    public void redirect(String layout, CITCoreFragment fragment, String type, boolean flag1, boolean flag2,
                         boolean flag3, boolean flag4) {
        if (getCitCoreActivity() != null) {
            getCitCoreActivity().push(layout, fragment, null, null, flag1, flag2, type);
        }
    }

    public void changeSidePanelProperties(ConfigTags.SidePanelProperty property, String layout, boolean animate) {
        CITCoreActivity activity = getCitCoreActivity();
        if (activity == null) {
            return;
        }
        if (property == ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL) {
            activity.changeCenterPanel(layout);
        } else if (property == ConfigTags.SidePanelProperty.LEFT_PANEL_SHOW) {
            activity.showLeftPanel();
        }
    }

    /** Leaves this screen (the arguments are not used by this app). */
    public void onBack(String layout, boolean flag1, boolean flag2) {
        if (getCitCoreActivity() != null) {
            getCitCoreActivity().goBack();
        }
    }

    /** Opens the share chooser with body and url as plain text (extra is not used by this app). */
    public void openShareActivity(int resId, String body, String url, String extra) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? body : body + " " + url);
        start(Intent.createChooser(send, null));
    }

    /** Opens url outside the app (mode "EXTERNAL"). */
    public void openURL(String url, String mode) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void start(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LOGHB.d(TAG, "no activity for " + intent);
        }
    }

    /** Google Analytics can't be reached here, so the event is logged. */
    public void addGoogleAnalyticsEvent(String category, String action, String label, ArrayList<Object> params) {
        LOGHB.d("GoogleAnalytics", category + " | " + action + " | " + label);
    }

    public void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows a dialog with up to three comma-separated buttons (none given: "OK"), laid out left to
     * right in the given order (neutral, negative, positive). A tap stores selectedButtonIndex and
     * selectedButtonTitle in the response map and calls alertButtonClicked.
     */
    public void showAlert(int resId, String title, String message, String buttonTitles) {
        if (getActivity() == null) {
            return;
        }
        String idName = entryName(resId);
        String name = idName == null ? "" : idName;
        String[] titles = TextUtils.isEmpty(buttonTitles) ? new String[]{"OK"} : buttonTitles.split(",");
        // Titles after the third are dropped.
        int count = Math.min(titles.length, 3);
        int[] buttons = {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message).create();
        for (int i = 0; i < count; i++) {
            int index = i;
            String buttonTitle = titles[i].trim();
            // 3 - count + i right-aligns the buttons: one title is positive only; "No,Yes" gives
            // No as negative (index 0) and Yes as positive (index 1); three fill neutral,
            // negative, positive.
            dialog.setButton(buttons[3 - count + i], buttonTitle, (d, which) -> {
                // Stored as strings, so SOURCE_TYPE.RESPONSE reads them like column values.
                response.put("selectedButtonIndex", String.valueOf(index));
                response.put("selectedButtonTitle", buttonTitle);
                // name is "" when resId has no app entry name, so no control is found for it.
                alertButtonClicked(findControlByID(name), name, buttonTitle, index, getInputParams());
            });
        }
        dialog.show();
    }

    // ---- local data sources and tables ----

    /**
     * Runs the local statement name with params. The response map gets success ("1" or "0") and
     * the first row's columns; a TABLEVIEW control shows one cell per row. Then
     * onDataSourceLoaded is called. Local calls finish at once, so no progress is shown.
     */
    public void handleLocalApiCall(int resId, String dataSourceId, String name, IApiConstants.ProgressBarType progress,
                                   String loadingText, LinkedHashMap<String, Object> params,
                                   ArrayList<Object> inputParams, ConfigTags.CONTROL_EVENTS event) {
        ArrayList<LinkedHashMap<String, Object>> rows = new ArrayList<>();
        boolean success = false;
        try {
            CITCoreActivity activity = getCitCoreActivity();
            // A missing activity or local database counts as a failed call: success is "0" and
            // there are no rows.
            if (activity == null || activity.localWS == null) {
                throw new IllegalStateException("no local database");
            }
            rows = activity.localWS.execute(name, params);
            success = true;
        } catch (RuntimeException e) {
            LOGHB.d(TAG, "local call " + name + " failed: " + e);
        }
        // Each call replaces the whole map, including a stored alert choice or selected row.
        response.clear();
        response.put("success", success ? "1" : "0");
        if (!rows.isEmpty()) {
            // Only the first row's columns go to the map; later rows reach just the table and
            // onDataSourceLoaded.
            response.putAll(rows.get(0));
        }
        CITControl control = findControlByID(entryName(resId));
        // Tables are found by the entry name prefix TABLEVIEW and must be ViewGroups.
        if (control != null && control.getStrIdText().startsWith("TABLEVIEW")
                && control.getControlAsObject() instanceof ViewGroup) {
            bindTable((ViewGroup) control.getControlAsObject(), rows, inputParams);
        }
        // A new list holding the same row maps.
        onDataSourceLoaded(control, dataSourceId, new ArrayList<Object>(rows), inputParams);
    }

    /**
     * Replaces the table's cells with one cell per row, inflated from the layout named by the
     * table's android:tag; a cell view whose android:tag names a column shows its value.
     */
    private void bindTable(ViewGroup table, ArrayList<LinkedHashMap<String, Object>> rows, ArrayList<Object> params) {
        // Old cells leave cellRows before their views go, so setSelectedDataAndPosition cannot
        // find a removed row.
        for (int i = 0; i < table.getChildCount(); i++) {
            cellRows.remove(table.getChildAt(i));
        }
        table.removeAllViews();
        int layout = layoutId(String.valueOf(table.getTag()));
        // A table tag that names no layout leaves the table empty.
        if (layout == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(table.getContext());
        for (LinkedHashMap<String, Object> row : rows) {
            Cell cell = new Cell(inflater.inflate(layout, table, false), row);
            table.addView(cell.root);
            // Keyed by the cell root, the view setSelectedDataAndPosition walks up to.
            cellRows.put(cell.root, row);
            showColumns(cell.root, row);
            // Cell controls go into the cell's own map with the table's id as parent, so names may
            // repeat across cells without clashing.
            registerControls(cell.root, table.getId(), cell.controls, cell);
            // Every cell control gets initTableCellControl before any of them gets onLoad, both
            // with this cell current.
            inCell(cell, () -> {
                for (CITControl control : cell.controls.values()) {
                    initTableCellControl(control, params);
                }
                for (CITControl control : cell.controls.values()) {
                    if (isControlLoadEventConfigured(control.getStrIdText())) {
                        onLoad(control.getStrIdText(), control.getIntId(), params);
                    }
                }
            });
        }
    }

    private void showColumns(View view, Map<String, Object> row) {
        Object column = view.getTag();
        // The column is named by the view's tag; a row without that column leaves the view
        // unchanged.
        if (column instanceof String && row.containsKey(column)) {
            Object value = nonNull(row.get(column));
            if (view instanceof ICommonControlWork) {
                ((ICommonControlWork) view).changeObjectProperty(ConfigTags.PROPERTY_TYPE.VALUE, value);
            } else if (view instanceof TextView) {
                ((TextView) view).setText(String.valueOf(value));
            }
        }
        // An ICommonControlWork takes the value as a whole; its children are not visited.
        if (view instanceof ViewGroup && !(view instanceof ICommonControlWork)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showColumns(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }

    /** Puts the row of the cell holding cellControl's view into the response map. */
    public void setSelectedDataAndPosition(CITControl cellControl) {
        Object view = cellControl == null ? null : cellControl.getControlAsObject();
        // Walks up from the control's view to the cell root; outside a table nothing changes. Row
        // columns overwrite same-named keys.
        while (view instanceof View) {
            LinkedHashMap<String, Object> row = cellRows.get(view);
            if (row != null) {
                response.putAll(row);
                return;
            }
            view = ((View) view).getParent();
        }
    }

    private void inCell(Cell cell, Runnable action) {
        // Restores the previous cell even when the action throws, so nested cells unwind and
        // screen-level events run with no cell.
        Cell previous = currentCell;
        currentCell = cell;
        try {
            action.run();
        } finally {
            currentCell = previous;
        }
    }

    // ---- controls ----

    /**
     * Registers view and its children under their id entry names (the first of a name wins).
     * Buttons report clicks (inside cell when given) and ICommonControlWork views get this
     * screen; the inside of such a view is left to it.
     */
    private void registerControls(View view, int parentId, Map<String, CITControl> into, Cell cell) {
        int id = view.getId();
        String name = entryName(id);
        // Within one map the first view with a name wins; later views with that name are still
        // walked into but not registered.
        if (name != null && !into.containsKey(name)) {
            CITControl control = new CITControl(id, parentId, name, view, "", "", "");
            into.put(name, control);
            if (view instanceof Button) {
                // The listener keeps its cell, so the click runs with that cell current; a null
                // cell means the screen.
                view.setOnClickListener(v -> inCell(cell, () -> onClickEvent(control, id, v, getInputParams())));
            }
            if (view instanceof ICommonControlWork) {
                ((ICommonControlWork) view).initCoreSetup(getCitCoreActivity(), this);
            }
            // Children name their nearest registered ancestor as parent.
            parentId = id;
        }
        if (view instanceof ViewGroup && !(view instanceof ICommonControlWork)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                registerControls(group.getChildAt(i), parentId, into, cell);
            }
        }
    }

    /** The entry name of an app resource id, null for no id or an id outside the app package. */
    private String entryName(int id) {
        // App ids carry the package byte 0x7f, e.g. 0x7f0a0012 >>> 24 is 0x7f; framework ids and
        // the activity's fixed container id are skipped.
        if (id == View.NO_ID || (id >>> 24) != 0x7f || getContext() == null) {
            return null;
        }
        try {
            return getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private int layoutId(String name) {
        if (TextUtils.isEmpty(name) || getContext() == null) {
            return 0;
        }
        // 0 when no layout has that name.
        return getResources().getIdentifier(name, "layout", requireContext().getPackageName());
    }
}
