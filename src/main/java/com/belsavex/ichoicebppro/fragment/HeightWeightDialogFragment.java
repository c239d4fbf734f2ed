/*
 * Shows a dialog of up to three wheels for picking a height or a weight, and hands the picked
 * strings to the hosting activity. The arguments bundle chooses one of four layouts plus the
 * starting value and unit. onCreateView injects the views and copies the arguments into fields,
 * then setupByStyle fills the wheels from generated number lists and scrolls them to the starting
 * value. primaryWheel holds the whole number, wheelTwo the tenths digit for weight, and wheelThree
 * the unit label; confirm reads them, calls the activity's listener and dismisses.
 */
package com.belsavex.ichoicebppro.fragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.belsavex.common.Logger;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.adapter.TextWheelAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HeightWeightDialogFragment extends DialogFragment implements View.OnClickListener{
    /**
     * Layout selector from the "style" argument, 0 to 3; it decides both which setup runs and
     * which listener onClick calls.
     */
    private int style;
    /**
     * Starting value to scroll to, in the unit chosen by the unit field; for weight its digits
     * after the point feed the tenths wheel.
     */
    private double value;
    /**
     * Zero-based unit index once onCreateView has decremented it: 0 means cm or kg, 1 means inch
     * or pound.
     */
    private int unit;

    /**
     * One style object shared by every wheel, so all wheels get the same selected colour, text
     * colour and selected text size.
     */
    private WheelView.WheelViewStyle wheelStyle;

    /**
     * Always shows the whole-number part, whose list depends on the unit, and is always read on
     * confirm.
     */
    @ViewInject(R.id.WheelOne)
    private WheelView primaryWheel;

    /**
     * Holds decimal digits 0 to 9 for weight layouts; height layouts hide it and onClick reads it
     * only for styles 1 and 3.
     */
    @ViewInject(R.id.WheelTwo)
    private WheelView wheelTwo;

    /**
     * Holds unit labels, either one fixed label or a cm/inch or kg/pound choice, and is always
     * read on confirm.
     */
    @ViewInject(R.id.WheelThree)
    private WheelView wheelThree;

    @ViewInject(R.id.dialogTitle)
    private TextView titleView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog is shown without a title bar because the layout supplies its own title view.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside touches cannot close the dialog, so the confirm button is the only way
        // out.
        this.setCancelable(false);
        View view = inflater.inflate(R.layout.fragment_height,null);
        // Fills the @ViewInject fields and binds the @OnClick handler; it must run before
        // setupByStyle, which uses those fields.
        ViewUtils.inject(this,view);

        wheelStyle = new WheelView.WheelViewStyle();
        wheelStyle.selectedTextColor = Color.parseColor("#0288ce");
        wheelStyle.textColor = Color.GRAY;
        wheelStyle.selectedTextSize = 20;
        // The fragment must be created with an arguments bundle, because its three keys are read
        // with no null check.
        Bundle bundle = getArguments();
        style = bundle.getInt("style");
        value = bundle.getDouble("value");
        unit = bundle.getInt("unit");
        // Callers pass a one-based unit, so 1 becomes index 0 (cm or kg) and 2 becomes index 1
        // (inch or pound), matching the order of the unit lists.
        unit = unit-1;
        Logger.log("CustomDialogFragment", "value:" + value + " unit:" + unit);
        setupByStyle();
        return view;
    }

    @OnClick(R.id.confirm)
    @Override
    public void onClick(View view) {
        // Only the confirm button is bound to this handler; any other id falls through to the
        // dismiss below.
        switch (view.getId()){
            case R.id.confirm:
                String valueStr = primaryWheel.getSelectionItem().toString();
                String unitStr = wheelThree.getSelectionItem().toString();
                // Styles 0 and 1 report through ValuePickerListener and styles 2 and 3 through
                // UnitPickerListener, so the hosting activity must implement the matching
                // interface or the cast throws ClassCastException.
                switch (style){
                    case 0:
                        ((ValuePickerListener)getActivity()).onPicked( valueStr, unitStr);
                        break;
                    case 1:
                        // Weight styles add the tenths digit, so a pick of 72, 5 and kg arrives as
                        // the three strings "72", "5" and the kg label.
                        String decimalStr = wheelTwo.getSelectionItem().toString();
                        ((ValuePickerListener)getActivity()).onPicked( valueStr, decimalStr, unitStr);
                        break;
                    case 2:
                        ((UnitPickerListener)getActivity()).onPicked( valueStr, unitStr);
                        break;
                    case 3:
                        String decimalStr1 = wheelTwo.getSelectionItem().toString();
                        ((UnitPickerListener)getActivity()).onPicked( valueStr, decimalStr1, unitStr);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Runs for every click, including unknown styles, after the listener call has finished.
        dismiss();
    }

    // Styles 0/1: height/weight with a selectable unit; 2/3: height/weight in the given unit.
    private void setupByStyle() {
        switch (style) {
            case 0:
                setupHeightWithUnitList();
                break;
            case 1:
                setupWeightWithUnitList();
                break;
            case 2:
                setupByUnit(unit);
                break;
            case 3:
                setupWeightByUnit(unit);
                break;
        }
    }

    /**
     * A unit index other than 0 or 1 leaves the wheels unset.
     */
    private void setupByUnit(int unit) {
        switch (unit) {
            case 0:
                setupHeightCm();
                break;
            case 1:
                setupHeightInch();
                break;
        }
    }

    private void setupHeightCm() {
        titleView.setText(R.string.selecte_height);
        wheelTwo.setVisibility(View.GONE);
        primaryWheel.setWheelAdapter(new TextWheelAdapter(getActivity()));
        primaryWheel.setSkin(WheelView.Skin.Holo);
        primaryWheel.setWheelData(createCmValues());
        primaryWheel.setStyle(wheelStyle);
        wheelThree.setWheelAdapter(new TextWheelAdapter(getActivity()));
        wheelThree.setSkin(WheelView.Skin.Holo);
        wheelThree.setWheelData(createCmUnitList());
        wheelThree.setStyle(wheelStyle);
        // The cm list starts at 10, so a value of 170 gives index 160, which shows "170"; the cast
        // applies to value before the subtraction.
        primaryWheel.setSelection((int) value-10);
    }

    /**
     * A unit index other than 0 or 1 leaves the wheels unset.
     */
    private void setupWeightByUnit(int unit) {
        switch (unit) {
            case 0:
                setupWeightKg();
                break;
            case 1:
                setupWeightPound();
                break;
        }
    }


    private void setupHeightInch() {
        titleView.setText(R.string.selecte_height);
        wheelTwo.setVisibility(View.GONE);
        primaryWheel.setWheelAdapter(new TextWheelAdapter(getActivity()));
        primaryWheel.setSkin(WheelView.Skin.Holo);
        primaryWheel.setWheelData(createInchValues());
        primaryWheel.setStyle(wheelStyle);
        wheelThree.setWheelAdapter(new TextWheelAdapter(getActivity()));
        wheelThree.setSkin(WheelView.Skin.Holo);
        wheelThree.setWheelData(createInchUnitList());
        wheelThree.setStyle(wheelStyle);
        // The inch list starts at 4, so a value of 68 gives index 64, which shows "68".
        primaryWheel.setSelection((int) value-4);
    }

    private void setupWeightPound() {
        titleView.setText(R.string.selecte_weight);
        wheelThree.setWheelAdapter(new TextWheelAdapter(getActivity()));
        wheelThree.setSkin(WheelView.Skin.Holo);
        wheelThree.setWheelData(createPoundUnits());
        wheelThree.setStyle(wheelStyle);
        primaryWheel.setWheelAdapter(new TextWheelAdapter(getActivity()));
        primaryWheel.setSkin(WheelView.Skin.Holo);
        primaryWheel.setWheelData(createPoundValues());
        primaryWheel.setStyle(wheelStyle);
        wheelTwo.setWheelAdapter(new TextWheelAdapter(getActivity()));
        wheelTwo.setSkin(WheelView.Skin.Holo);
        wheelTwo.setWheelData(createDecimalDigits());
        wheelTwo.setStyle(wheelStyle);

        // Formatting the double with %s gives its usual decimal text, such as "160.5", which is
        // split at the point into whole and fractional digits.
        String weightValue = String.format(Locale.ENGLISH, "%s", value);
        int weightInteger =
                Integer.parseInt(weightValue.substring(0, weightValue.indexOf(".")));
        int weightDecimal = Integer
                .parseInt(weightValue.substring(weightValue.indexOf(".") + 1, weightValue.length()));
        // The pound list starts at 9, so 160.5 selects index 151 ("160") on primaryWheel and index
        // 5 on the decimal wheel.
        primaryWheel.setSelection(weightInteger-9);
        wheelTwo.setSelection(weightDecimal);
    }

    private void setupWeightKg() {
        titleView.setText(R.string.selecte_weight);
        wheelThree.setWheelAdapter(new TextWheelAdapter(getActivity()));
        wheelThree.setSkin(WheelView.Skin.Holo);
        wheelThree.setWheelData(createKgUnits());
        wheelThree.setStyle(wheelStyle);
        primaryWheel.setWheelAdapter(new TextWheelAdapter(getActivity()));
        primaryWheel.setSkin(WheelView.Skin.Holo);
        primaryWheel.setWheelData(createKgValues());
        primaryWheel.setStyle(wheelStyle);
        wheelTwo.setWheelAdapter(new TextWheelAdapter(getActivity()));
        wheelTwo.setSkin(WheelView.Skin.Holo);
        wheelTwo.setWheelData(createDecimalDigits());
        wheelTwo.setStyle(wheelStyle);

        // A value of 72.5 becomes "72.5", so the whole part is 72 and the decimal part is 5.
        String weightValue = String.format(Locale.ENGLISH, "%s", value);
        Logger.log("CustomDialogFragment", "weightValue:" + weightValue);
        int weightInteger =
                Integer.parseInt(weightValue.substring(0, weightValue.indexOf(".")));
        Logger.log("CustomDialogFragment", "weightInteger:" + weightInteger);
        int weightDecimal = Integer
                .parseInt(weightValue.substring(weightValue.indexOf(".") + 1, weightValue.length()));
        Logger.log("CustomDialogFragment", "weightDecimal:" + weightDecimal);
        // The kg list starts at 5, so 72 selects index 67, which shows "72"; the decimal digit is
        // used directly as an index into the list 0 to 9.
        primaryWheel.setSelection(weightInteger-5);
       wheelTwo.setSelection(weightDecimal);
    }


    private void setupHeightWithUnitList() {
        titleView.setText(R.string.selecte_height);
        wheelTwo.setVisibility(View.GONE);
        wheelThree.setWheelAdapter(new TextWheelAdapter(getActivity()));
        wheelThree.setSkin(WheelView.Skin.Holo);
        wheelThree.setWheelData(createHeightUnits());
        wheelThree.setStyle(wheelStyle);
        // Starts the unit wheel on the caller's unit, index 0 for cm or 1 for inch.
        wheelThree.setSelection(unit);
        // Links primaryWheel to this wheel, with the map giving a value list for each unit label;
        // the map keys come from the same string resources as the unit list, so each label finds
        // its list.
        wheelThree.join(primaryWheel);
        wheelThree.joinDatas(buildHeightValueMap());

        primaryWheel.setWheelAdapter(new TextWheelAdapter(getActivity()));
        primaryWheel.setSkin(WheelView.Skin.Holo);
        // Loads the value list for the currently selected unit, so primaryWheel shows the right
        // range before the user changes the unit.
        primaryWheel.setWheelData(buildHeightValueMap().get(
                createHeightUnits().get(wheelThree.getSelection())));
        primaryWheel.setStyle(wheelStyle);

        // The starting selection is not set at once but posted to run 600 ms later on this
        // thread's looper; it reads unit and value when it runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (unit) {
                    case 0:
                        // The offsets match each list's first entry: 10 for cm and 4 for inch.
                        primaryWheel.setSelection((int) (value - 10.0));
                        break;
                    case 1:
                        primaryWheel.setSelection((int) (value - 4.0));
                        break;
                }
            }
        }, 600L);
    }

    private void setupWeightWithUnitList() {
        titleView.setText(R.string.selecte_weight);
        wheelThree.setWheelAdapter(new TextWheelAdapter(getActivity()));
        wheelThree.setSkin(WheelView.Skin.Holo);
        wheelThree.setWheelData(createWeightUnits());
        wheelThree.setStyle(wheelStyle);
        wheelThree.setSelection(unit);
        wheelThree.join(primaryWheel);
        wheelThree.joinDatas(buildWeightValueMap());
        primaryWheel.setWheelAdapter(new TextWheelAdapter(getActivity()));
        primaryWheel.setSkin(WheelView.Skin.Holo);
        primaryWheel.setWheelData(buildWeightValueMap().get(
                createWeightUnits().get(wheelThree.getSelection())));
        primaryWheel.setStyle(wheelStyle);
        wheelTwo.setWheelAdapter(new TextWheelAdapter(getActivity()));
        wheelTwo.setSkin(WheelView.Skin.Holo);
        wheelTwo.setWheelData(createDecimalDigits());
        wheelTwo.setStyle(wheelStyle);

        String weightValue = String.format(Locale.ENGLISH, "%s", value);
        // Declared final so the delayed Runnable below can capture it.
        final int weightInteger =
                Integer.parseInt(weightValue.substring(0, weightValue.indexOf(".")));
        int weightDecimal = Integer
                .parseInt(weightValue.substring(weightValue.indexOf(".") + 1, weightValue.length()));
        Logger.log("CustomDialogFragment", "整数：" + weightInteger +"小数："+weightDecimal);

        // The decimal wheel is set at once, while primaryWheel's selection waits for the posted
        // Runnable.
        wheelTwo.setSelection(weightDecimal);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (unit) {
                    case 0:
                        // The offsets match each list's first entry: 5 for kg and 9 for pound, so
                        // 72 kg selects index 67.
                        primaryWheel.setSelection(weightInteger - 5);
                        break;
                    case 1:
                        primaryWheel.setSelection(weightInteger - 9);
                        break;
                }
            }
        }, 600L);
    }

    /**
     * Gives 291 entries, "10" to "300", so an entry's index is its value minus 10.
     */
    private List<String> createCmValues() {
        List<String> values = new ArrayList<String>();
        for (int i=10;i<301;i++){
            values.add(i+"");
        }
        return values;
    }

    private List<String> createInchUnitList() {
        ArrayList<String> strings = new ArrayList<String>();
        strings.add(getString(R.string.inch));
        return strings;
    }

    private List<String> createCmUnitList() {
        ArrayList<String> strings = new ArrayList<String>();
        strings.add(getString(R.string.cm));
        return strings;
    }

    /**
     * Maps each localized unit label to its list of values, cm from 10 to 300 and inch from 4 to
     * 117; the setup methods and join use it to swap primaryWheel's data when the unit changes.
     */
    private HashMap<String, List<String>> buildHeightValueMap() {
        HashMap<String, List<String>> heightUnitValuesMap = new HashMap<String,List<String>>();
        ArrayList<String> inchValues = createInchValues();
        List<String> cmValues = new ArrayList<String>();
        for (int i = 10; i < 301; i++) {
            cmValues.add( i + "");
        }
        heightUnitValuesMap.put(getString(R.string.cm), cmValues);
        heightUnitValuesMap.put(getString(R.string.inch), inchValues);
        return heightUnitValuesMap;
    }

    /**
     * Gives 114 entries, "4" to "117", so an entry's index is its value minus 4.
     */
    private ArrayList<String> createInchValues() {
        ArrayList<String> inchValues = new ArrayList<String>();
        for (int i = 4; i < 118; i++) {
            inchValues.add("" + i);
        }
        return inchValues;
    }

    /**
     * The order cm then inch matches the zero-based unit index.
     */
    private ArrayList<String> createHeightUnits() {
        ArrayList<String> heightUnits = new ArrayList<String>();
        heightUnits.add(getString(R.string.cm));
        heightUnits.add(getString(R.string.inch));
        return heightUnits;
    }

    /**
     * Gives 295 entries, "5" to "299", so an entry's index is its value minus 5.
     */
    private List<String> createKgValues() {
        List<String>  values = new ArrayList<String>();
        for(int i=5;i<300;i++){
            values.add(i+"");
        }
        return values;
    }

    private List<String> createKgUnits() {
        ArrayList<String> kgUnit = new ArrayList<String>();
        kgUnit.add(getString(R.string.kg));
        return kgUnit;
    }

    private List<String> createPoundUnits(){
        ArrayList<String> poundUnit = new ArrayList<String>();
        poundUnit.add(getString(R.string.pound));
        return poundUnit;
    }

    /**
     * Maps the kg label to values 5 to 299 and the pound label to values 9 to 659, keyed by the
     * same strings as createWeightUnits.
     */
    private HashMap<String, List<String>> buildWeightValueMap() {
        HashMap<String, List<String>> weightUnitValuesMap = new HashMap<String,List<String>>();
        ArrayList<String> poundValues = createPoundValues();
        List<String> kgValues = new ArrayList<String>();
        for (int i = 5; i < 300; i++) {
            kgValues.add(i + "");
        }
        weightUnitValuesMap.put(getString(R.string.kg), kgValues);
        weightUnitValuesMap.put(getString(R.string.pound), poundValues);
        return weightUnitValuesMap;
    }



    /**
     * The digits 0 to 9 sit at their own index, so a decimal digit can be passed straight to
     * setSelection.
     */
    private ArrayList<String> createDecimalDigits() {
        ArrayList<String> decimalDigits = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            decimalDigits.add(i + "");
        }
        return decimalDigits;
    }

    /**
     * Gives 651 entries, "9" to "659", so an entry's index is its value minus 9.
     */
    private ArrayList<String> createPoundValues() {
        ArrayList<String> poundValues = new ArrayList<String>();
        for (int i = 9; i < 660; i++) {
            poundValues.add(i  + "");
        }
        return poundValues;
    }

    /**
     * The order kg then pound matches the zero-based unit index.
     */
    private ArrayList<String> createWeightUnits() {
        ArrayList<String> weightUnits = new ArrayList<String>();
        weightUnits.add(getString(R.string.kg));
        weightUnits.add(getString(R.string.pound));
        return weightUnits;
    }


    /**
     * Implemented by the hosting activity for styles 0 and 1; the two-argument form is used for
     * height and the three-argument form for weight with a tenths digit.
     */
    public interface ValuePickerListener {
        public void onPicked( String value, String unit);

        public void onPicked( String integerPart, String decimalPart, String unit);
    }

    /**
     * Implemented by the hosting activity for styles 2 and 3; the two-argument form is used for
     * height and the three-argument form for weight.
     */
    public interface UnitPickerListener {
        public void onPicked(String value, String unit);

        public void onPicked(String integerPart, String decimalPart, String unit);
    }
}
