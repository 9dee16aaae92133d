/*
 * Serializable holder for guide-view settings: margins, text style, position types, finger and
 * arrow flags, rotation and several point coordinates. Every accessor simply reads or writes its
 * field, with no validation or derived value, and the fields are also public.
 */
package unnamed;

import java.io.Serializable;

public class GuideInfo implements Serializable {
  /**
   * Fixed so that serialized instances stay readable after compatible changes to the class.
   */
  public static final long serialVersionUID = 3423133700238134432L;
  
  /**
   * Serialized with the rest of the object, so a non-null value's type must itself be serializable
   * or writing fails.
   */
  public FingerType fingerType;
  
  /**
   * The position-type fields are plain ints with no range check; anything the caller stores is
   * kept.
   */
  public int positionType;
  
  /**
   * Floats default to 0f, ints to 0 and booleans to false until set.
   */
  public float textSize;
  
  public int textRightMargin;
  
  public int textLeftMargin;
  
  public int textTopMargin;
  
  public int circledRadius;
  
  public int fingerPositionType;
  
  public int fingerLeftMargin;
  
  public int bottomMargin;
  
  public int rightMargin;
  
  public int leftMargin;
  
  public int topMargin;
  
  public int textColor;
  
  public int textPositionType;
  
  /**
   * Null until set; getGuideDes returns whatever was stored, including null.
   */
  public String guideDes;
  
  /**
   * The coordinate pairs are independent ints; nothing keeps start, control or end points
   * consistent with each other.
   */
  public int endX;
  
  public int endY;
  
  public int controlY;
  
  public int controlX;
  
  public int controlSecY;
  
  public int controlSecX;
  
  public int startX;
  
  public int startY;
  
  /**
   * The boolean fields follow the is/set naming, for example isShowFinger and setShowFinger,
   * rather than get/set.
   */
  public boolean isShowFinger;
  
  public boolean isShowGuideView;
  
  /**
   * Stored as given; no normalization to a fixed degree range happens here.
   */
  public float rotateDegrees;
  
  public boolean isShowDashArrow;
  
  public boolean bottomLineAsStandard;
  
  /**
   * The triangle offsets are floats, unlike the int margins and coordinates.
   */
  public float triangleOffsetX;
  
  public float triangleOffsetY;
  
  /**
   * Returns the shared reference, so changes to the returned object are seen by this holder too.
   */
  public FingerType getFingerType() {
    return this.fingerType;
  }
  
  public void setFingerType(FingerType fingerType) {
    this.fingerType = fingerType;
  }
  
  public int getPositionType() {
    return this.positionType;
  }
  
  /**
   * Setters accept any value, negative numbers included.
   */
  public void setPositionType(int positionType) {
    this.positionType = positionType;
  }
  
  public float getTextSize() {
    return this.textSize;
  }
  
  public void setTextSize(float textSize) {
    this.textSize = textSize;
  }
  
  public int getTextRightMargin() {
    return this.textRightMargin;
  }
  
  public void setTextRightMargin(int textRightMargin) {
    this.textRightMargin = textRightMargin;
  }
  
  public int getTextLeftMargin() {
    return this.textLeftMargin;
  }
  
  public void setTextLeftMargin(int textLeftMargin) {
    this.textLeftMargin = textLeftMargin;
  }
  
  public int getTextTopMargin() {
    return this.textTopMargin;
  }
  
  public void setTextTopMargin(int textTopMargin) {
    this.textTopMargin = textTopMargin;
  }
  
  public int getCircledRadius() {
    return this.circledRadius;
  }
  
  public void setCircledRadius(int circledRadius) {
    this.circledRadius = circledRadius;
  }
  
  public int getFingerPositionType() {
    return this.fingerPositionType;
  }
  
  public void setFingerPositionType(int fingerPositionType) {
    this.fingerPositionType = fingerPositionType;
  }
  
  public int getFingerLeftMargin() {
    return this.fingerLeftMargin;
  }
  
  public void setFingerLeftMargin(int fingerLeftMargin) {
    this.fingerLeftMargin = fingerLeftMargin;
  }
  
  public int getBottomMargin() {
    return this.bottomMargin;
  }
  
  public void setBottomMargin(int bottomMargin) {
    this.bottomMargin = bottomMargin;
  }
  
  public int getRightMargin() {
    return this.rightMargin;
  }
  
  public void setRightMargin(int rightMargin) {
    this.rightMargin = rightMargin;
  }
  
  public int getLeftMargin() {
    return this.leftMargin;
  }
  
  public void setLeftMargin(int leftMargin) {
    this.leftMargin = leftMargin;
  }
  
  public int getTopMargin() {
    return this.topMargin;
  }
  
  public void setTopMargin(int topMargin) {
    this.topMargin = topMargin;
  }
  
  public int getTextColor() {
    return this.textColor;
  }
  
  public void setTextColor(int textColor) {
    this.textColor = textColor;
  }
  
  public int getTextPositionType() {
    return this.textPositionType;
  }
  
  public void setTextPositionType(int textPositionType) {
    this.textPositionType = textPositionType;
  }
  
  /**
   * A blank or empty description is stored as is.
   */
  public String getGuideDes() {
    return this.guideDes;
  }
  
  public void setGuideDes(String guideDes) {
    this.guideDes = guideDes;
  }
  
  public int getEndX() {
    return this.endX;
  }
  
  public void setEndX(int endX) {
    this.endX = endX;
  }
  
  public int getEndY() {
    return this.endY;
  }
  
  public void setEndY(int endY) {
    this.endY = endY;
  }
  
  public int getControlY() {
    return this.controlY;
  }
  
  public void setControlY(int controlY) {
    this.controlY = controlY;
  }
  
  public int getControlX() {
    return this.controlX;
  }
  
  public void setControlX(int controlX) {
    this.controlX = controlX;
  }
  
  public int getControlSecY() {
    return this.controlSecY;
  }
  
  public void setControlSecY(int controlSecY) {
    this.controlSecY = controlSecY;
  }
  
  public int getControlSecX() {
    return this.controlSecX;
  }
  
  public void setControlSecX(int controlSecX) {
    this.controlSecX = controlSecX;
  }
  
  public int getStartX() {
    return this.startX;
  }
  
  public void setStartX(int startX) {
    this.startX = startX;
  }
  
  public int getStartY() {
    return this.startY;
  }
  
  public void setStartY(int startY) {
    this.startY = startY;
  }
  
  public boolean isShowFinger() {
    return this.isShowFinger;
  }
  
  public void setShowFinger(boolean isShowFinger) {
    this.isShowFinger = isShowFinger;
  }
  
  public boolean isShowGuideView() {
    return this.isShowGuideView;
  }
  
  public void setShowGuideView(boolean isShowGuideView) {
    this.isShowGuideView = isShowGuideView;
  }
  
  /**
   * Setter and getter for rotation are listed in reverse order compared with the other pairs; they
   * behave the same way.
   */
  public void setRotateDegrees(float rotateDegrees) {
    this.rotateDegrees = rotateDegrees;
  }
  
  public float getRotateDegrees() {
    return this.rotateDegrees;
  }
  
  public boolean isShowDashArrow() {
    return this.isShowDashArrow;
  }
  
  public void setShowDashArrow(boolean isShowDashArrow) {
    this.isShowDashArrow = isShowDashArrow;
  }
  
  public boolean isBottomLineAsStandard() {
    return this.bottomLineAsStandard;
  }
  
  public void setBottomLineAsStandard(boolean bottomLineAsStandard) {
    this.bottomLineAsStandard = bottomLineAsStandard;
  }
  
  public float getTriangleOffsetX() {
    return this.triangleOffsetX;
  }
  
  public void setTriangleOffsetX(float triangleOffsetX) {
    this.triangleOffsetX = triangleOffsetX;
  }
  
  public float getTriangleOffsetY() {
    return this.triangleOffsetY;
  }
  
  public void setTriangleOffsetY(float triangleOffsetY) {
    this.triangleOffsetY = triangleOffsetY;
  }
}
