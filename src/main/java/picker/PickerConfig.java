/*
 * Holds the settings of a wheel picker as public fields that callers set directly; only the
 * constructor runs code, and it chooses the layout from the type argument. Fields without an
 * initializer start at Java defaults: 0 for numbers, false for booleans, and null for strings,
 * calendars, context and listeners.
 */
package picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.R;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class PickerConfig {

    public Context context;//上下文
    public ViewGroup contentContainer;//内容容器
    public WheelAdapter adapter;//设置选择器的适配器
    public OnOptionsSelectListener optionsListener;
    public CustomListener timeListener;
    public OnItemSelectedListener layoutListener;
    public OnTimeSelectListener itemSelectListener;
    public View.OnClickListener clickListener;
    public boolean cyclic = false;
    public boolean linked = false;
    public boolean centerLabelEnabled = false;
    public boolean dialogMode=false;
    /**
     * Six flags; the first three start true and the last three false.
     */
    public boolean[] visibleTypes = new boolean[]{true, true, true, false, false, false};//类型
    public int startYear;
    public int endYear;
    public int startMonth;
    public int endMonth;
    public int startDay;
    public int endDay;
    public String label1;
    public String label2;
    public String label3;
    public Calendar startDate;
    public Calendar endDate;
    public Calendar currentDate;
    public int xOffset;
    public int yOffset;
    public boolean touchable = false;
    public boolean cancelable=false;
    public int gravity = Gravity.CENTER;
    /**
     * Colors are packed ARGB ints; the leading FF byte makes each one fully opaque.
     */
    public int textColorOut = 0xFF057DFF;
    public int textColorCenter = 0xFF057DFF;
    public int textColorCancel = 0xFF000000;
    public int textColorSubmit = 0xFFFFFFFF;
    public int backgroundColor = 0xFFF5F5F5;
    public int titleGravity = Gravity.CENTER;
    /**
     * These four sizes have no initializer and stay 0 unless set, unlike titleTextSize and
     * contentTextSize, which start at 18.
     */
    public int textSizeTitle ;
    public int textSizeContent ;
    public int textSizeSubmit ;
    public int textSizeCancel ;
    public int titleTextSize = 18;
    public int contentTextSize = 18;
    public int dividerColor = 0XFFD5D5D5;
    public int submitColor = 0XFFA8A8A8;
    public int cancelColor = 0XFF2A2A2A;
    public int titleColor = 0xFFFFFFFF;
    public float lineSpacing = 1.6f;
    public String titleText;
    public String unitText;
    public String subtitleText;
    /**
     * An int that starts at 0, separate from the float lineSpacing above.
     */
    public int lineSpacingMultiplier;

    /**
     * Starts true and is independent of cyclic, which starts false.
     */
    public boolean isCyclicEnabled = true;
    public boolean isCenterLabel;
    public boolean isBold = false;
    public Typeface typeface = Typeface.MONOSPACE;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public  String dividerText;
    public int offsetLevel = 9;
    public String centerLabel;

    public boolean isLabelShown = false;
    public int layoutId;
    public int itemsVisibleCount;
    public String submitText;
    public String cancelText;
    public String cancelButtonText;
    public String submitButtonText;
    public PickerConfig(int type) {
        switch (type) {
            // Type 1 selects the options layout; every other value, including 0 and negative
            // values, selects the time layout, so new PickerConfig(2) uses pickerview_time.
            case 1:
                this.layoutId = R.layout.pickerview_options;
                break;
            default:
                this.layoutId = R.layout.pickerview_time;
                break;
        }
    }

}
