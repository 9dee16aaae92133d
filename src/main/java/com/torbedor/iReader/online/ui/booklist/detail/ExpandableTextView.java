/*
 * A TextView that switches between a 3-line collapsed height and a 20-line expanded height, builds
 * two 13dp paints and loads the expand and collapse labels. It can report whether its text is cut
 * off and where a trailing label would fit after its last shown line. changeExpandStatus and
 * setMaxLine update the maxLines field and then call setMaxLines, and the override rederives
 * expanded from that field rather than from its argument, so the field must change first.
 */
package com.torbedor.iReader.online.ui.booklist.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

public class ExpandableTextView extends TextView {
    public boolean fromDetail=true;
    public String expandText;
    public String collapseText;
    public boolean expanded=false;
    public int gapWidth;
    public Paint accentPaint;
    public Paint tertiaryPaint;
   
    public static int MAX_LINES_COLLAPSED = 3;
    public int textSize;

    public static int MAX_LINES_EXPANDED = 20;

    public int maxLines = MAX_LINES_COLLAPSED;

    

    /**
     * The field is assigned before setMaxLines because the override derives expanded from the
     * field, not from the argument.
     */
    public void setMaxLine(int maxLine) {
        maxLines=maxLine;
        setMaxLines(maxLines);
    }
    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }
    
    
    
    private void init(final Context context, AttributeSet attrs)  {
        // Both sizes are dp converted to pixels on this device.
        gapWidth=Util.dipToPixel2(context,5);
        textSize=Util.dipToPixel2(context,13);
        
        setMaxLines(maxLines);
        tertiaryPaint = new Paint();
        tertiaryPaint.setAntiAlias(true);
        tertiaryPaint.setTextSize(textSize);
        tertiaryPaint.setColor(APP.getResources().getColor(R.color.color_common_text_tertiary));
        accentPaint=new Paint();
        accentPaint.setAntiAlias(true);
        accentPaint.setTextSize(textSize);
        accentPaint.setColor(APP.getResources().getColor(R.color.color_common_text_accent));
        
        expandText=APP.getString(R.string.booklist_detail_deploy);
        collapseText=APP.getString(R.string.booklist_detail_up);
        
        
     
    }



    /**
     * Takes the end offset of the last laid-out line and compares it with the text length. For
     * example, 120 characters with the last visible line ending at 90 gives true. It needs a
     * non-null layout with at least one line, so call it only after measuring.
     */
    public boolean canExpand() {
        int lineCount = getLineCount();
        int lastFullyVisibleLinePosition = lineCount;
        Layout myLayout = getLayout();
        int lastCharPosition = myLayout.getLineEnd(lastFullyVisibleLinePosition - 1);
        int textSizeDraw = getText().toString().length();

        if (lastCharPosition < textSizeDraw) {
            return true;
        }
        return false;

    }

    public void changeExpandStatus() {
        
        // Any value other than the collapsed count, including one set through setMaxLine, switches
        // to collapsed.
        if (maxLines==MAX_LINES_COLLAPSED) {
            maxLines=MAX_LINES_EXPANDED;
            setMaxLines(maxLines);
        }else {
            maxLines=MAX_LINES_COLLAPSED;
            setMaxLines(maxLines);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
   
    /**
     * 获取除了加载更多内容之外的地方
     * @param width 加载更多所在的宽度
     */
  public float[] getCanContainWord(int width) {
      // Returns {x, y} for a label of the given width. While collapsed, only the first 3 lines
      // count. If the gap right of the last counted line is wider than the label, the label goes
      // on that line, raised 1.5dp. For example, with a measured width of 600 and a right edge of
      // 450, the gap of 150 beats a width of 100, so x is 450. Otherwise x is 0 and y is the top
      // of the following line. With no layout the result is {0, 0}.
      int lineCount = getLineCount();
      if (!expanded && lineCount>MAX_LINES_COLLAPSED) {
          lineCount=MAX_LINES_COLLAPSED;
      }
      float[] fs=new float[2];
      Layout layout=getLayout();
      if (layout!=null) {
          float right = layout.getLineRight(lineCount - 1);
          if (this.getMeasuredWidth()-right>width) {

              fs[0]=right;
              fs[1]= layout.getLineTop(lineCount-1)-Util.dipToPixel3(getContext(),1.5f);
          } else {
              fs[0]= 0;
              fs[1]= layout.getLineTop(lineCount);
          }
      }
      return fs;
  }

    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
   
    
    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        // This reads the field maxLines, not the parameter, so expanded follows whatever the field
        // held when super.setMaxLines ran.
        expanded = maxLines == MAX_LINES_EXPANDED;
    }
   
    
    public void setFromDeail(boolean fromDetail) {
        this.fromDetail = fromDetail;
    }
    
    public boolean isFromDeail() {
        return this.fromDetail;
    }
    
    /**
     * Sets only the flag; the line limit is left as it was.
     */
    public void setIsExpanded(boolean isExpand) {
        this.expanded = isExpand;
    }
}
