/*
 * Keeps a SQLite table of finance calculator entries, each with a name, a location key, a usage
 * label, a favourite flag, a timestamp and a usage count, and offers a small API over that table.
 * An inner SQLiteOpenHelper creates and seeds the table on first install. On a version bump it
 * appends only the rows added since the stored version, so user data in existing rows survives. A
 * caller constructs listDB with a Context and must call open before any fetch or update, since
 * every one of them reads the mDb handle that open assigns. It then reads rows through the cursors
 * from the fetch methods, writes usage and favourite changes by row id, and calls close when done.
 * The helper and the open database handle are the only state these methods share.
 */
package com.veldedex.app.financewizard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Wraps one helper and one writable handle per open call; the update and fetch methods dereference
 * mDb directly, so open must have run on this instance first.
 */
public class listDB {

	/**
	 * Assigned in open and used by close; null until the first open.
	 */
	private DatabaseHelper mDbHelper;
	/**
	 * Writable handle taken from mDbHelper in open; every query and update below goes through it,
	 * so it has to stay open while any cursor returned by the fetch methods is still being read.
	 */
	private SQLiteDatabase mDb;

	/**
	 * Database creation sql statement
	 */
	private static final String DATABASE_CREATE =
		"create table status (_id integer primary key autoincrement, "
		+ "name text, loc text, used text, fav long, ts long, used_num long);";

	/**
	 * File name handed to SQLiteOpenHelper; the database file is found by this name, so a
	 * different value would make the helper create and seed a separate file instead of opening the
	 * existing one.
	 */
	private static final String DATABASE_NAME = "finance_wizard";
	/**
	 * Only table in the database; the create statement and the DROP in onUpgrade spell the name
	 * out literally as "status", so changing this constant alone would leave those two statements
	 * pointing at the old name.
	 */
	private static final String DATABASE_TABLE = "status";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, with the stored
	 * version as oldVersion. Each new set of seed rows needs both an insert at the end of onCreate
	 * and a new "oldVersion < N" block in onUpgrade, where N is the new value.
	 */
	private static final int DATABASE_VERSION = 15;

	/**
	 * Primary key of the table, declared autoincrement; updateUsed, updateFav and fetchDeck splice
	 * it into their where clauses.
	 */
	public static final String KEY_ROWID = "_id";
	/**
	 * Display name of each entry; fetchDecks sorts on this column.
	 */
	public static final String KEY_NAME = "name";
	/**
	 * Key carried by each row; most seed rows use 'int_generator', and only six rows (the
	 * percentage and gross-margin entries) carry other keys.
	 */
	public static final String KEY_LOCATION = "loc";
	/**
	 * Text column seeded with 'times' in every row and overwritten by updateUsed.
	 */
	public static final String KEY_USED = "used";
	/**
	 * Favourite flag, seeded as 0; fetchDecks(2) matches exactly the value 1.
	 */
	public static final String KEY_FAV = "fav";
	/**
	 * Timestamp column, seeded as 0 and written only by updateUsed.
	 */
	public static final String KEY_TIME = "ts";
	/**
	 * Count column, seeded as 0 and written only by updateUsed.
	 */
	public static final String KEY_USEDNUM = "used_num";

	/**
	 * Timestamp
	 */
	private static long timestamp = System.currentTimeMillis () / 1000L;

	/**
	 * Context used by open to build the helper; it is kept so open can build a new helper after a
	 * close.
	 */
	private final Context mCtx;

	/**
	 * Owns the creation, seeding and upgrade of the status table. SQLiteOpenHelper calls onCreate
	 * or onUpgrade from getWritableDatabase inside one transaction. If any insert throws, the
	 * whole setup rolls back and the stored version is not bumped.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * The null CursorFactory makes queries return the platform's default cursor type.
		 */
		DatabaseHelper(Context context) {
			// The helper compares DATABASE_VERSION with the version stored in the file to choose
			// between onCreate, onUpgrade or neither.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs only when the database file is new. It creates the table and inserts 152 seed rows.
		 * Every row gets 'times' as its label and 0 for fav, ts and used_num, and the
		 * autoincrement column numbers the rows 1 to 152 in insert order.
		 */
		@Override
        public void onCreate(SQLiteDatabase db) {

            // The table has to exist before any of the inserts below can run.
            db.execSQL(DATABASE_CREATE);
            //Populate the table
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annuity - Future Value','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annuity - Payment (FV)','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annuity Due - Future Value','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annuity Due Payment (FV)','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Average Collection Period','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Bond Equivalent Yield','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Capital Gains Yield','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Compound Interest','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Continuous Compounding','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Current Ratio','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Days in Inventory','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Debt Ratio','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Debt to Equity Ratio (D/E)','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Debt to Income Ratio','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Dividend Payout Ratio','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Dividend Yield (Stock)','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Discount Calculator','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Dividends Per Share','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Doubling Time','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Doubling Time - Continuous Compounding','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Earnings Per Share','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Equity Multiplier','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Estimated Earnings','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Future Value','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Future Value Continuous Compounding','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Future Value Factor','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Growing Annuity - Future Value','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Growing Annuity Payment - PV','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Growing Annuity - Present Value','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Growing Perpetuity - Present Value','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Interest Coverage Ratio','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Inventory Turnover Ratio','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Loan - Balloon Balance','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Loan - Payment','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Loan - Remaining Balance','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Loan to Deposit Ratio','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Loan to Value Ratio','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Mortgage Calculator','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Net Asset Value','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Net Profit Margin','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Net Working Capital','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Payback Period','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Perpetuity','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Preferred Stock','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Present Value','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Present Value - Continuous Compounding','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Price to Book Value','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Price Earnings Ratio','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Price to Sales Ratio','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Quick Ratio','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Rate Of Inflation','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Receivables Turnover Ratio','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Retention Ratio','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Return on Assets (ROA)','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Return on Equity (ROE)','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Return on Investment (ROI)','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Risk Premium','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Rule of 72','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Sales Tax','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Simple Interest','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Stock - PV with Constant Growth','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Tax Equivalent Yield','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Total Stock Return','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Tip Calculator','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Zero Coupon Bond Value','int_generator','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Zero Coupon Bond Yield','int_generator','times','0','0','0')");
            // These six rows are the only seed rows whose loc is not 'int_generator'; rows 1
            // through 72 end here.
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Percent calculator','p_calc','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Percent increase','p_increase','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Percent decrease','p_decrease','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Percent change','percent_change','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Percentage','percentage','times','0','0','0')");
            db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Gross margin','gross','times','0','0','0')");
        	// The remaining 80 inserts repeat, name for name and in the same order, the rows added
        	// by the onUpgrade blocks. A database holding only the first 72 rows that runs every
        	// upgrade block therefore ends with the same 152 names as a fresh install.
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annual Percentage Yield (APY)','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Contribution Margin','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Diluted Earnings per Share','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Equivalent Annual Annuity','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Free Cash Flow to Equity (FCFE)','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Free Cash Flow to Firm (FCFF)','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Real Rate of Return','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Stock - PV with Zero Growth','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Certificate of Deposit','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Total Inventory Cost','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Economic Order Quantity (EOQ)','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Effective Annual Rate','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annual Salary to Hourly Wage','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Hourly Wage to Annual Salary','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Break-Even Point','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Compound Annual Growth Rate','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Leverage Ratio','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Market Value Added','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Market to Book Ratio','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Operating Profit Margin','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('External Funding Needed (EFN)','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Operating Cycle','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annuity - FV w/ Continuous Compounding','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Asset to Sales Ratio','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Asset Turnover Ratio','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Number of Periods PV & FV','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Present Value Factor','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Cash Ratio','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Inventory Period','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Number of Payments','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annuity - Present Value','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annuity - Payment (PV)','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annuity - Payment Factor (PV)','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annuity Due Payment (PV)','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Net Present Value','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Capital Asset Pricing Model (CAPM)','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Weighted Average Cost Of Capital (WACC)','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Macaulay Bond Duration','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Macaulay Modified Bond Duration','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Put-Call Parity','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Jensens Alpha','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Bond Value','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Internal Rate of Return (IRR)','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Credit Card Equation','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Black-Scholes','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Currency Converter','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('DuPont Analysis','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Cash Conversion Cycle','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Dividend Discount Model (DDM)','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Salary Per Day, Hour, Min and Sec','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Capitalization Rate','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Credit Card - Minimum Payment','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Nominal Interest Rate','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Auto Loan','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Simple Savings','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Loan - Payoff Period','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Equated Monthly Installment (EMI)','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Fixed Deposit','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Markup','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Immediate Annuity','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Profit','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Commission','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Cost of Equity','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annuity - Present Value Interest Factor','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Actual Cash Value (ACV)','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Sharpe Ratio','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Discount Factor','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Acid Test Ratio','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Gross Rent Multiplier','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annuity - Future Value Interest Factor','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Gross Domestic Product','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Asset Depreciation - Straight Line','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Cash Certificate Issue Price','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Discounted Interest','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('FCNR Cash Certificates Issue Price','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('FCNR Monthly Income Deposits','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('FCNR Quarterly Income Deposits','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Maturity Value','int_generator','times','0','0','0')");
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Special Recurring Deposits','int_generator','times','0','0','0')");
        	// Last seed row; it matches the last insert of the "oldVersion < 15" block, so the two
        	// lists have to be extended together.
        	db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Pivot Points Trading','int_generator','times','0','0','0')");
        	
        }

        /**
         * Called when the stored version is below DATABASE_VERSION. The blocks are cumulative, not
         * exclusive: every block whose bound is greater than oldVersion runs, in ascending order,
         * so new rows arrive in the same order as in onCreate. For example, oldVersion 12 skips
         * the blocks up to 12 and runs < 13, < 14 and < 15, adding 1 + 14 + 10 = 25 rows. Existing
         * rows are not touched, and no insert checks for an existing name, so each block may only
         * add names absent from every earlier version.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	// Nine rows. Starting from version 1, all fourteen blocks run and add 80 rows in
        	// total.
        	if (oldVersion < 2) {
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annual Percentage Yield (APY)','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Contribution Margin','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Diluted Earnings per Share','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Equivalent Annual Annuity','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Free Cash Flow to Equity (FCFE)','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Free Cash Flow to Firm (FCFF)','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Real Rate of Return','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Stock - PV with Zero Growth','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Certificate of Deposit','int_generator','times','0','0','0')");
        	}
        	// Six rows. From version 2, this block and every later one add 71 rows.
        	if (oldVersion < 3) {
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Total Inventory Cost','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Economic Order Quantity (EOQ)','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Effective Annual Rate','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annual Salary to Hourly Wage','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Hourly Wage to Annual Salary','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Break-Even Point','int_generator','times','0','0','0')");
        	}  
        	// Five rows. From version 3, 65 rows are added in total.
        	if (oldVersion < 4) {
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Compound Annual Growth Rate','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Leverage Ratio','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Market Value Added','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Market to Book Ratio','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Operating Profit Margin','int_generator','times','0','0','0')");
        	}
        	// Nine rows. From version 4, 60 rows are added in total.
        	if (oldVersion < 5) {
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('External Funding Needed (EFN)','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Operating Cycle','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annuity - FV w/ Continuous Compounding','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Asset to Sales Ratio','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Asset Turnover Ratio','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Number of Periods PV & FV','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Present Value Factor','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Cash Ratio','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Inventory Period','int_generator','times','0','0','0')");
            }
        	// Five rows. From version 5, 51 rows are added in total.
        	if (oldVersion < 6) {
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Number of Payments','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annuity - Present Value','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annuity - Payment (PV)','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annuity - Payment Factor (PV)','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annuity Due Payment (PV)','int_generator','times','0','0','0')");
            }
        	// Three rows. From version 6, 46 rows are added in total.
        	if (oldVersion < 7) {
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Net Present Value','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Capital Asset Pricing Model (CAPM)','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Weighted Average Cost Of Capital (WACC)','int_generator','times','0','0','0')");
            }
        	// Five rows. From version 7, 43 rows are added in total.
        	if (oldVersion < 8) {
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Macaulay Bond Duration','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Macaulay Modified Bond Duration','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Put-Call Parity','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Jensens Alpha','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Bond Value','int_generator','times','0','0','0')");
            }
        	// Two rows. From version 8, 38 rows are added in total.
        	if (oldVersion < 9) {
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Internal Rate of Return (IRR)','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Credit Card Equation','int_generator','times','0','0','0')");
            }
        	// Five rows. From version 9, 36 rows are added in total.
        	if (oldVersion < 10) {
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Black-Scholes','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Currency Converter','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('DuPont Analysis','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Cash Conversion Cycle','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Dividend Discount Model (DDM)','int_generator','times','0','0','0')");
            }
        	// Four rows. From version 10, 31 rows are added in total.
        	if (oldVersion < 11) {
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Salary Per Day, Hour, Min and Sec','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Capitalization Rate','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Credit Card - Minimum Payment','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Nominal Interest Rate','int_generator','times','0','0','0')");
        	}
        	// Two rows. From version 11, 27 rows are added in total.
        	if (oldVersion < 12) {
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Auto Loan','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Simple Savings','int_generator','times','0','0','0')");
        	}
        	// One row. From version 12, 25 rows are added in total.
        	if (oldVersion < 13) {
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Loan - Payoff Period','int_generator','times','0','0','0')");
        	}
        	// Fourteen rows. From version 13, 24 rows are added in total.
        	if (oldVersion < 14) {
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Equated Monthly Installment (EMI)','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Fixed Deposit','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Markup','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Immediate Annuity','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Profit','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Commission','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Cost of Equity','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annuity - Present Value Interest Factor','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Actual Cash Value (ACV)','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Sharpe Ratio','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Discount Factor','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Acid Test Ratio','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Gross Rent Multiplier','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Annuity - Future Value Interest Factor','int_generator','times','0','0','0')");
        	}
        	// Ten rows, added for any oldVersion below 15. The else below pairs only with this if,
        	// so it runs only when oldVersion is 15 or more. It then discards every row, including
        	// favourites, timestamps and counts.
        	if (oldVersion < 15) {
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Gross Domestic Product','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Asset Depreciation - Straight Line','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Cash Certificate Issue Price','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Discounted Interest','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('FCNR Cash Certificates Issue Price','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('FCNR Monthly Income Deposits','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('FCNR Quarterly Income Deposits','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Maturity Value','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Special Recurring Deposits','int_generator','times','0','0','0')");
        		db.execSQL("insert into " + DATABASE_TABLE + " (name,loc,used,fav,ts, used_num) values ('Pivot Points Trading','int_generator','times','0','0','0')");
        	}
        	else {
        		// Dropping first lets onCreate's plain "create table" run without failing on an
        		// existing table.
        		db.execSQL("DROP TABLE IF EXISTS status");
        		// Rebuilds the table with all 152 seed rows at their initial values.
        		onCreate(db);
        	}
        }
	}

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 *
	 * @param ctx the Context within which to work
	 */
	public listDB (Context ctx) {
		// Only stores the context; no database file is touched until open.
		this.mCtx = ctx;
	}

	/**
	 * Open the database. If it cannot be opened, try to create a new
	 * instance of the database. If it cannot be created, throw an exception to
	 * signal the failure
	 *
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException if the database could be neither opened or created
	 */
	public listDB open () throws SQLException {
		// The helper is built from the stored Context here, and close relies on this assignment.
		this.mDbHelper = new DatabaseHelper (this.mCtx);
		// On a new file this runs onCreate with its 152 inserts; on an older version it runs
		// onUpgrade. Either way this call does the setup work. A failure arrives as
		// SQLiteException, which extends the android.database.SQLException this method declares.
		this.mDb = this.mDbHelper.getWritableDatabase ();
		// Returning this lets a caller write new listDB(ctx).open() as one expression.
		return this;
	}

	/**
	 * Update status
	 */
	public boolean updateUsed (long rowId, String use_name, long ts, long used) {
		// Writes three columns of one row: the label goes into used, ts into the timestamp column,
		// and the count into used_num. The name and fav columns keep their values.
		ContentValues args = new ContentValues ();
		args.put (KEY_USED, use_name);
		// Long.valueOf boxes the primitives to match ContentValues.put(String, Long), so they are
		// stored as integers.
		args.put (KEY_TIME, Long.valueOf(ts));
		args.put (KEY_USEDNUM, Long.valueOf(used));
		// rowId is a long concatenated into the where clause, so it only ever adds digits and an
		// optional minus sign. update returns the number of changed rows, so the result is false
		// only when no row has that id.
		return this.mDb.update (DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
	}
	
	/**
	 * Sets the favourite flag of one row and reports whether a row matched. Only the value 1 makes
	 * the row show up in fetchDecks(2), so 0, 2 or any other value all act as not-favourite there.
	 */
	public boolean updateFav (long rowId, long fav) {
		ContentValues args = new ContentValues ();
		args.put (KEY_FAV, Long.valueOf(fav));
		return this.mDb.update (DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
	}

	/**
	 * Return a Cursor over the decks in the database: sorted by name
	 * ascending (1), favourites only (2), or sorted by name descending
	 *
	 * @return Cursor over the selected decks
	 */
	public Cursor fetchDecks (int i) {
		// The mode i picks the query. 1 returns every row sorted by name ascending. 2 returns only
		// the rows with fav equal to 1. Any other value, including 0 or a negative, returns every
		// row sorted by name descending.
		Cursor cursor;
		switch (i) {
			case 1:
				// "name ASC" uses SQLite's default BINARY collation, so the comparison is bytewise
				// and case-sensitive. For example, 'Price Earnings Ratio' sorts before 'Price to
				// Book Value' because 'E' precedes 't', and a space sorts before any letter.
				cursor = this.mDb.query (DATABASE_TABLE, new String[] {KEY_ROWID, KEY_NAME, 
					KEY_LOCATION, KEY_USED, KEY_FAV, KEY_TIME, KEY_USEDNUM}, null, null, null, null, "name ASC", null);
				// The break keeps case 1 from falling through into the favourites query.
				break;
			case 2:
				cursor = this.mDb.query (DATABASE_TABLE, new String[] {KEY_ROWID, KEY_NAME,
						KEY_LOCATION, KEY_USED, KEY_FAV, KEY_TIME, KEY_USEDNUM}, "fav=1", null, null, null, null, null);
				break;
			default:
				cursor = this.mDb.query (DATABASE_TABLE, new String[] {KEY_ROWID, KEY_NAME,
						KEY_LOCATION, KEY_USED, KEY_FAV, KEY_TIME, KEY_USEDNUM}, null, null, null, null, "name DESC", null);
				break;
		}

		// All seven columns, including _id, are selected in every branch, so callers can look up
		// any column by name. The caller owns the cursor and must close it before calling close on
		// this object.
		return cursor;
	}

	/**
	 * Return a Cursor positioned at the deck that matches the given rowId
	 *
	 * @param rowId id of deck to retrieve
	 * @return Cursor positioned to matching deck, if found
	 * @throws SQLException if the query fails
	 */
	public Cursor fetchDeck (long rowId)
			throws SQLException {

		// distinct is set to true, but _id is the primary key, so at most one row can match and
		// the flag does not change the result.
		Cursor mCursor =
			this.mDb.query (true, DATABASE_TABLE, new String[] {KEY_ROWID, KEY_NAME,
					KEY_LOCATION, KEY_USED, KEY_FAV, KEY_TIME, KEY_USEDNUM}, KEY_ROWID + "=" + rowId, null,
					null, null, null, null);
		// The check only guards the moveToFirst call below.
		if (mCursor != null) {
			// For an id that no row has, moveToFirst returns false and the cursor stays before the
			// first row. Callers should check getCount or the move result before reading columns.
			mCursor.moveToFirst ();
		}
		// Returned positioned on the matched row; the caller closes it.
		return mCursor;

	}
	
	/**
	 * Closes the database that open obtained; it needs a prior open, since mDbHelper is assigned
	 * only there. Cursors from the fetch methods should be finished before this call. A later open
	 * builds a new helper from mCtx.
	 */
	public void close() {
		// Closing the helper also closes the handle held in mDb, so further queries or updates
		// through this instance need another open first.
		this.mDbHelper.close();
	}
}
