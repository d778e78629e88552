/*
 * One saved search: paired ids and display names for maker, model, body style, transmission,
 * steering, drive, fuel and color, plus lower and upper bounds for price, year, month and
 * displacement. An unset int reads as 0, and the boolean row flags start false.
 */
package jp.co.garlalio.tradecarview.view.database;

public class SearchHistoryItem {
	
	public int id;
	public String SearchDate;	
	public int bookmarkedItemId;//保留	
	
	public int isBookmarked;//保留	
	/**
	 * Per-row view state rather than search criteria.
	 */
	public boolean isShowingActionButtons;	
	public boolean isSwipeLongTouchAction;
	public boolean isSpecialPrice;

	public int MinimumPrice;
	public int MaximumPrice;
	public int YearFrom;
	public int YearTo;
	public String MakerName;
	public String ModelName;

	public int Odometer;
	public int DriveTypeID;
	public String DriveTypeName;
	public int FuelTypeId;
	public String FuelTypeName;
	public String ColorName;
	public int MonthFrom;
	public int MonthTo;
	public int MinimumDisplacement;
	public int MaximumDisplacement;
	public String BodyStyleName;

	public String TransmissionName;
	public String SteeringName;

	public int ColorID;
	public int MakerID;
	public int ModelID;
	public int BodyStyleID;
	public int TransmissionID;
	public int SteeringID;

	public int Doors;


}
