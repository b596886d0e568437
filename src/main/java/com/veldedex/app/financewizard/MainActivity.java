/*
 * Builds the home screen: a two-page swipeable pager whose pages also appear as action-bar tabs,
 * and each page lists calculator entries read from a local database through listDB. Each list row
 * shows the entry's name, a usage count, a last-used time and a favourite marker, all read from
 * the same cursor row. Tapping a row reads that row again by its id and starts the activity whose
 * title string equals the row's name column, passing the row id as the long extra "id". Tab taps
 * and page swipes keep each other in step through the listeners set up in onCreate. The options
 * menu opens either a preferences screen or a support dialog with two contact choices.
 */
package com.veldedex.app.financewizard;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Date;
import java.util.Locale;

/**
 * Hosts the pager and the tab bar and is itself the tab listener. The two page fragments are
 * static nested classes, so they reach this activity only through getActivity(). The annotations
 * silence lint and compiler warnings about the nested fragment classes and the unused members.
 */
@SuppressLint("ValidFragment")
@SuppressWarnings("unused")
public class MainActivity extends FragmentActivity implements
		ActionBar.TabListener {

	/**
	 * Supplies the two page fragments and their titles. It is created in onCreate and read again
	 * by the tab loop there, so the number and order of tabs follow its getCount and getPageTitle.
	 */
	SectionsPagerAdapter mSectionsPagerAdapter;
	/**
	 * The swipeable container from the layout. Tab taps move it with setCurrentItem, and its
	 * page-change listener moves the selected tab, so each of the two controls drives the other.
	 */
	ViewPager mViewPager;
	/**
	 * Kept in a field because the anonymous page-change listener calls setSelectedNavigationItem
	 * on it long after onCreate has returned.
	 */
	ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate restores any saved fragments first. After a rotation the pager adapter
		// then finds the existing page fragments in the fragment manager instead of asking getItem
		// for new ones.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The title is a spannable string so that a typeface span can style all of it, from index
		// 0 up to its length. A plain String could not carry the span. The span is given this
		// activity and a font name, and the action bar shows the styled text.
		final SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// getActionBar returns the framework action bar of this window. Tab navigation mode must
		// be set before tabs are added below, or the tabs would not be shown as a tab bar.
		actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setTitle(s);
		// The support fragment manager is used because the page fragments extend the
		// support-library Fragment class.
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);

		// Swiping to a page selects the matching tab. Pager position n and tab n are the same page
		// because the loop below adds the tabs in adapter order: 0, then 1.
		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						actionBar.setSelectedNavigationItem(position);
					}
				});

		// Adds one tab per adapter page, so a getCount of 2 gives two tabs labelled
		// getPageTitle(0) and getPageTitle(1). Adding the first tab selects it and calls
		// onTabSelected, which calls setCurrentItem on the pager. That is why the pager and its
		// adapter are set up before this loop.
		for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
			actionBar.addTab(actionBar.newTab()
					.setText(mSectionsPagerAdapter.getPageTitle(i))
					.setTabListener(this));
		}

	}

	/**
	 * Inflates the main menu resource. Returning true makes the menu show; false would hide it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Handles the settings and support entries of the main menu. It carries no annotation but
	 * still overrides the activity's onMenuItemSelected, so menu picks come through here.
	 * Returning true marks a pick as handled, and any other item id goes on to the superclass.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_settings:
			// Opens the preferences screen as a separate activity on top of this one. The back
			// button returns here.
			Intent set = new Intent(this, QuickPrefsActivity.class);
			startActivity(set);
			return true;
		case R.id.action_support:
			// Shows the contact dialog built in supportOptions. It returns at once, while the
			// dialog stays open over this activity.
			supportOptions();
			return true;

		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}

	/**
	 * Keeps the pager in step with the tab bar: tab position n shows page n. This also runs when a
	 * swipe selects a tab through setSelectedNavigationItem, and the pager is then already on that
	 * page.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		mViewPager.setCurrentItem(tab.getPosition());
	}

	/**
	 * Nothing to do when a tab loses selection. The fragment transaction is not used because the
	 * pager, not the tab bar, swaps the page fragments.
	 */
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	/**
	 * Tapping the tab that is already selected leaves the pager on the same page.
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	/**
	 * An inner class, not a static one, so that getPageTitle can call the activity's getString.
	 * FragmentPagerAdapter keeps each fragment it creates in the fragment manager and calls
	 * getItem only for positions that have no fragment there yet.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Position 0 gives the first list fragment and position 1 gives the second. The pager asks
		 * only for positions below getCount, so the null that any other position would return is
		 * not reached.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new DummySectionFragment();
				break;
			case 1:
				fragment = new DummySectionFragment2();
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Fixed at two. It has to agree with the cases in getItem and getPageTitle and with
			// the number of tabs, which onCreate takes from this value.
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are upper-cased using the device's default locale, so that locale's case
			// rules apply. For example, a resource string "Tools" becomes "TOOLS" on the tab.
			Locale l = Locale.getDefault();
			String s = null;
			switch (position) {
			case 0:
				s = getString(R.string.title_section1).toUpperCase(l);
				break;
			case 1:
				s = getString(R.string.title_section2).toUpperCase(l);
				break;
			}
			return s;
		}
	}

	/**
	 * First page: lists the entries that fetchDecks(1) returns, and each entry opens its
	 * calculator when tapped. The fragment opens its own database helper in onCreateView and
	 * closes it in onDestroyView, so the helper lives as long as the view does.
	 */
	public static class DummySectionFragment extends Fragment implements
			OnItemClickListener {
		/**
		 * The list set up in onCreateView. Its dividers are hidden and its adapter is a cursor
		 * adapter over this page's rows.
		 */
		ListView lv1;
		/**
		 * Opened in onCreateView and used both to fill the list and to look up a tapped row. It is
		 * null before the first view is created, when there was no container, and after
		 * onDestroyView.
		 */
		listDB mDbHelper;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v;
			// With no parent container the fragment shows no UI. Nothing is inflated and no
			// database helper is opened, and onDestroyView allows for the helper still being null.
			if (container == null) {
				return null;
			} else {
				// A missing "dark_theme" key means false, which gives the light layouts.
				Boolean theme_pref = getActivity().getSharedPreferences(
						"PrefFile", Context.MODE_PRIVATE).getBoolean("dark_theme", false);
				// Only the theme flag decides between the two page layouts. Both layouts must
				// contain views with the ids listView01 and adView, because the next lines look up
				// those ids and use the results directly.
				if (theme_pref) {
					v = inflater.inflate(R.layout.fragment_dummy_dark,
							container, false);
				} else {
					v = inflater.inflate(R.layout.fragment_main_dummy,
							container, false);
				}
				lv1 = (ListView) v.findViewById(R.id.listView01);
				// A divider height of 0 hides the separator lines between rows, so any spacing
				// between rows comes from the row layouts.
				lv1.setDividerHeight(0);
				// Each time the view is created, a new default ad request is sent to the ad view
				// in the inflated layout.
				AdView adView = (AdView) v.findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);

				// The helper is built with the container's context and opened here. It has to be
				// open before fetchDecks runs below and before fetchDeck runs on a tap.
				// onDestroyView closes it again.
				mDbHelper = new listDB(container.getContext());
				mDbHelper.open();
				// fills each row with usage count, last-used time and favourite marker
				class TaskSimpleCursorAdapter extends SimpleCursorAdapter {
					/**
					 * Passes the row layout, the cursor and the column-to-view mapping straight to
					 * SimpleCursorAdapter, which binds the name column into TextView012 of each
					 * row.
					 */
					public TaskSimpleCursorAdapter(Context context, int layout,
							Cursor c, String[] from, int[] to) {
						super(context, layout, c, from, to);
					}

					/**
					 * Calls the parent class first. SimpleCursorAdapter moves its cursor to this
					 * position and binds the name, so getCursor() below reads the same row.
					 * Reading the cursor before that call could show values from a different row.
					 */
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View v = super.getView(position, convertView, parent);
						// These ids must exist in both row layouts, list_item and list_item_dark,
						// because the views they return are used directly.
						TextView card_count = (TextView) v
								.findViewById(R.id.upcoming);
						TextView is_fav = (TextView) v
								.findViewById(R.id.history);
						TextView status = (TextView) v
								.findViewById(R.id.TextView01);
						TextView near = (TextView) v
								.findViewById(R.id.TextView012);
						final Cursor c = getCursor();
						// Columns are found by name, so the query behind fetchDecks must return
						// _id, ts, used, used_num and fav along with name.
						final long rowId = c.getLong(c
								.getColumnIndex("_id"));
						long ts = c.getLong(c.getColumnIndex("ts"));
						String used = c.getString(c.getColumnIndex("used"));
						long used_num = c.getLong(c.getColumnIndex("used_num"));
						long fav = c.getLong(c.getColumnIndex("fav"));
						// Joins the count and the word from the used column with one space. For
						// example, used_num 3 and used "uses" give "3 uses". The word comes from
						// the database, not from this code.
						status.setText(Long.toString(used_num) + " " + used);
						// A ts of 0 shows the text "Never used" in place of a date.
						if (ts == 0) {
							card_count.setText("Never used");
						} else {
							// ts is treated as seconds and multiplied by 1000 to get the
							// milliseconds that Date expects. The multiplication is done in long
							// arithmetic because ts is a long, so ts 1,000,000 gives 1,000,000,000
							// ms with no overflow. PrettyDate's toString then supplies the text
							// that is shown.
							Date timestamp = new Date(1000 * (ts));
							PrettyDate prettyDate = new PrettyDate(timestamp);
							card_count.setText(prettyDate.toString());
						}
						// INVISIBLE hides the marker but keeps its space, so rows with and without
						// it have the same layout. Any fav value other than 0, such as 1 or 2,
						// shows it.
						if (fav == 0) {
							is_fav.setVisibility(View.INVISIBLE);
						} else {
							is_fav.setVisibility(View.VISIBLE);
						}
						return v;
					}

				}

				// Both branches run the same query and map the same column. They differ only in
				// the row layout: list_item_dark for the dark theme, list_item otherwise.
				if (theme_pref) {
					// fetchDecks(1) picks this page's entries; the second page's fragment passes
					// 2. startManagingCursor hands the cursor to the host activity, which then
					// handles it across the activity's stop, restart and destroy.
					Cursor notesCursor = mDbHelper.fetchDecks(1);
					getActivity().startManagingCursor(notesCursor);
					// The parent adapter binds only the name column, into TextView012. The count,
					// time and favourite views are filled in getView.
					String from[] = new String[] { "name" };
					int to[] = new int[] { R.id.TextView012 };

					// now create a cursor adapter and set it to display using
					// our
					// row
					SimpleCursorAdapter notes = new TaskSimpleCursorAdapter(
							container.getContext(),
							R.layout.list_item_dark,
							notesCursor, from, to);
					lv1.setAdapter(notes);
				} else {
					// The light-theme branch. It runs the same query and binding as above, with
					// list_item as the row layout.
					Cursor notesCursor = mDbHelper.fetchDecks(1);
					getActivity().startManagingCursor(notesCursor);
					String from[] = new String[] { "name" };
					int to[] = new int[] { R.id.TextView012 };

					// now create a cursor adapter and set it to display using
					// our
					// row
					SimpleCursorAdapter notes = new TaskSimpleCursorAdapter(
							container.getContext(),
							R.layout.list_item,
							notesCursor, from, to);
					lv1.setAdapter(notes);
				}

				// The listener is set after the adapter is in place. For a cursor adapter, the id
				// passed to onItemClick is the row's _id column, not its position in the list.
				lv1.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Reads the tapped row again by its _id to get the name that selects the
						// calculator. The name and _id are copied out before the cursor is
						// released, so the branches below use only plain values.
						Cursor note = mDbHelper.fetchDeck(id);
						// The cursor is handed to the activity only briefly. It is taken back with
						// stopManagingCursor before close, so the activity is not left holding a
						// cursor that is already closed.
						getActivity().startManagingCursor(note);
						String title = note.getString(note
								.getColumnIndexOrThrow("name"));
						// mRowId is read back from the fetched row and sent to the calculator as
						// the long extra "id". For a tapped row whose _id is 7, the extra is 7.
						long mRowId = note.getLong(note.getColumnIndexOrThrow("_id"));
						getActivity().stopManagingCursor(note);
						note.close();
						// Dispatch compares the stored name with each literal using an exact,
						// case-sensitive equals. A name stored as "annuity - future value" would
						// match nothing. Each test is a separate if, so every test is evaluated,
						// and when no title matches the tap has no visible effect.
						if (title.equals("Annuity - Future Value")) {
							Intent txt = new Intent(getActivity(),
									annuity_future_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annuity - Payment (FV)")) {
							Intent txt = new Intent(getActivity(),
									annuity_payment.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annuity Due - Future Value")) {
							Intent txt = new Intent(getActivity(),
									annuity_due.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						// The dashes differ from the entry just above: this title is "Annuity Due
						// Payment (FV)" with no dash. The database name must be written exactly
						// the same way to match.
						if (title.equals("Annuity Due Payment (FV)")) {
							Intent txt = new Intent(getActivity(),
									annuity_due_payment.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						// Any activity started here must be declared in the app manifest. The row
						// id extra is the only data passed to it.
						if (title.equals("Average Collection Period")) {
							Intent txt = new Intent(getActivity(),
									average_collection_period.class);
							txt.putExtra("id", mRowId);	
							startActivity(txt);
						}
						// Each branch builds an explicit intent to one activity class in this
						// package, adds the row id, and starts it from the fragment.
						if (title.equals("Bond Equivalent Yield")) {
							Intent txt = new Intent(getActivity(), bond.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Capital Gains Yield")) {
							Intent txt = new Intent(getActivity(),
									capital_gains.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						// Compound Interest, Continuous Compounding and the other
						// continuous-compounding titles further down each lead to their own class.
						// Only the full title string decides which class opens.
						if (title.equals("Compound Interest")) {
							Intent txt = new Intent(getActivity(),
									compound_interest.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Continuous Compounding")) {
							Intent txt = new Intent(getActivity(),
									compounding.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Current Ratio")) {
							Intent txt = new Intent(getActivity(),
									current_ratio.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Days in Inventory")) {
							Intent txt = new Intent(getActivity(),
									days_inventory.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Debt Ratio")) {
							Intent txt = new Intent(getActivity(),
									debt_ratio.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Debt to Equity Ratio (D/E)")) {
							Intent txt = new Intent(getActivity(),
									debt_to_equity.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Debt to Income Ratio")) {
							Intent txt = new Intent(getActivity(),
									debt_to_income.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Dividend Payout Ratio")) {
							Intent txt = new Intent(getActivity(),
									dividend_payout.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Dividend Yield (Stock)")) {
							Intent txt = new Intent(getActivity(),
									dividend_yield.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						// "Discount Calculator" here and "Discount Factor" further down are
						// separate entries that open separate classes.
						if (title.equals("Discount Calculator")) {
							Intent txt = new Intent(getActivity(),
									discount.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Dividends Per Share")) {
							Intent txt = new Intent(getActivity(),
									dividends_per_share.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Doubling Time")) {
							Intent txt = new Intent(getActivity(),
									doubling_time.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						// Titles that share a prefix, like this one and "Doubling Time" above, do
						// not clash, because equals compares whole strings, not prefixes.
						if (title.equals("Doubling Time - Continuous Compounding")) {
							Intent txt = new Intent(getActivity(),
									doubling_time_compound.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Earnings Per Share")) {
							Intent txt = new Intent(getActivity(),
									earnings.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Equity Multiplier")) {
							Intent txt = new Intent(getActivity(),
									equity.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Estimated Earnings")) {
							Intent txt = new Intent(getActivity(),
									estimated_earnings.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Future Value")) {
							Intent txt = new Intent(getActivity(),
									future_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Future Value Continuous Compounding")) {
							Intent txt = new Intent(getActivity(),
									future_value_compound.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Future Value Factor")) {
							Intent txt = new Intent(getActivity(),
									future_value_factor.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Growing Annuity - Future Value")) {
							Intent txt = new Intent(getActivity(),
									growing_annuity_future_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Growing Annuity Payment - PV")) {
							Intent txt = new Intent(getActivity(),
									growing_annuity_payment.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Growing Annuity - Present Value")) {
							Intent txt = new Intent(getActivity(),
									growing_annuity_pv.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Growing Perpetuity - Present Value")) {
							Intent txt = new Intent(getActivity(),
									growing_perp.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Interest Coverage Ratio")) {
							Intent txt = new Intent(getActivity(),
									interest_coverage.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Inventory Turnover Ratio")) {
							Intent txt = new Intent(getActivity(),
									inventory_turnover.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						// The three Loan titles differ only after the dash. The spaces around the
						// dash are part of the text that must match.
						if (title.equals("Loan - Balloon Balance")) {
							Intent txt = new Intent(getActivity(),
									loan_balloon.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Loan - Payment")) {
							Intent txt = new Intent(getActivity(),
									loan_payment.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Loan - Remaining Balance")) {
							Intent txt = new Intent(getActivity(),
									loan_balance.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Loan to Deposit Ratio")) {
							Intent txt = new Intent(getActivity(),
									loan_to_deposit.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Loan to Value Ratio")) {
							Intent txt = new Intent(getActivity(),
									loan_to_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Mortgage Calculator")) {
							Intent txt = new Intent(getActivity(),
									mortgage.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Net Asset Value")) {
							Intent txt = new Intent(getActivity(),
									net_asset_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Net Profit Margin")) {
							Intent txt = new Intent(getActivity(),
									net_profit.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Net Working Capital")) {
							Intent txt = new Intent(getActivity(),
									net_working.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Payback Period")) {
							Intent txt = new Intent(getActivity(),
									payback_period.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Perpetuity")) {
							Intent txt = new Intent(getActivity(),
									perp.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Preferred Stock")) {
							Intent txt = new Intent(getActivity(),
									pref_stock.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Present Value")) {
							Intent txt = new Intent(getActivity(),
									present_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						// Here the continuous-compounding words follow a spaced dash. In "Future
						// Value Continuous Compounding" above there is no dash, so the stored
						// names must follow each form exactly.
						if (title.equals("Present Value - Continuous Compounding")) {
							Intent txt = new Intent(getActivity(),
									present_value_compound.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Price to Book Value")) {
							Intent txt = new Intent(getActivity(),
									price_to_book.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Price Earnings Ratio")) {
							Intent txt = new Intent(getActivity(),
									price_earnings.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Price to Sales Ratio")) {
							Intent txt = new Intent(getActivity(),
									price_to_sale.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Quick Ratio")) {
							Intent txt = new Intent(getActivity(),
									quick_ratio.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						// The capital O in "Of" is part of the match. A stored "Rate of Inflation"
						// would open nothing.
						if (title.equals("Rate Of Inflation")) {
							Intent txt = new Intent(getActivity(),
									rate_inflation.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Receivables Turnover Ratio")) {
							Intent txt = new Intent(getActivity(),
									receivables.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Retention Ratio")) {
							Intent txt = new Intent(getActivity(),
									retention.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Return on Assets (ROA)")) {
							Intent txt = new Intent(getActivity(),
									return_on_assets.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Return on Equity (ROE)")) {
							Intent txt = new Intent(getActivity(),
									return_on_equity.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Return on Investment (ROI)")) {
							Intent txt = new Intent(getActivity(),
									return_on_investment.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Risk Premium")) {
							Intent txt = new Intent(getActivity(),
									risk_premium.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Rule of 72")) {
							Intent txt = new Intent(getActivity(),
									rule_72.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Sales Tax")) {
							Intent txt = new Intent(getActivity(),
									sales_tax.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Simple Interest")) {
							Intent txt = new Intent(getActivity(),
									simple_interest.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Stock - PV with Constant Growth")) {
							Intent txt = new Intent(getActivity(),
									stock_pv.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Tax Equivalent Yield")) {
							Intent txt = new Intent(getActivity(),
									tax_equiv.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Total Stock Return")) {
							Intent txt = new Intent(getActivity(),
									total_stock_return.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Tip Calculator")) {
							Intent txt = new Intent(getActivity(),
									tip_calc.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Zero Coupon Bond Value")) {
							Intent txt = new Intent(getActivity(),
									zero_coupon.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Zero Coupon Bond Yield")) {
							Intent txt = new Intent(getActivity(),
									zero_yield.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						// These percent titles use a lower-case second word, as in "Percent
						// calculator". A stored "Percent Calculator" would not match.
						if (title.equals("Percent calculator")) {
							Intent txt = new Intent(getActivity(),
									percent_calc.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Percent increase")) {
							Intent txt = new Intent(getActivity(),
									percent_increase.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Percent decrease")) {
							Intent txt = new Intent(getActivity(),
									percent_decrease.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Percent change")) {
							Intent txt = new Intent(getActivity(),
									percent_change.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Percentage")) {
							Intent txt = new Intent(getActivity(),
									percentage.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Gross margin")) {
							Intent txt = new Intent(getActivity(),
									gross_margin.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annual Percentage Yield (APY)")) {
							Intent txt = new Intent(getActivity(),
									annual_percent_yield.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Contribution Margin")) {
							Intent txt = new Intent(getActivity(),
									contribution_margin.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Diluted Earnings per Share")) {
							Intent txt = new Intent(getActivity(),
									diluted_earnings.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Equivalent Annual Annuity")) {
							Intent txt = new Intent(getActivity(),
									equiv_annuity.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Free Cash Flow to Equity (FCFE)")) {
							Intent txt = new Intent(getActivity(),
									fcfe.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Free Cash Flow to Firm (FCFF)")) {
							Intent txt = new Intent(getActivity(),
									fcff.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Real Rate of Return")) {
							Intent txt = new Intent(getActivity(),
									real_rate_of_return.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Stock - PV with Zero Growth")) {
							Intent txt = new Intent(getActivity(),
									stock_zero_growth.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Certificate of Deposit")) {
							Intent txt = new Intent(getActivity(),
									cert_of_deposit.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Total Inventory Cost")) {
							Intent txt = new Intent(getActivity(),
									total_inventory_cost.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Economic Order Quantity (EOQ)")) {
							Intent txt = new Intent(getActivity(),
									eoq.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Effective Annual Rate")) {
							Intent txt = new Intent(getActivity(),
									effective_annual_rate.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annual Salary to Hourly Wage")) {
							Intent txt = new Intent(getActivity(),
									annual_salary.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Hourly Wage to Annual Salary")) {
							Intent txt = new Intent(getActivity(),
									hourly_wage.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Break-Even Point")) {
							Intent txt = new Intent(getActivity(),
									break_even.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Compound Annual Growth Rate")) {
							Intent txt = new Intent(getActivity(),
									compound_annual_growth.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Leverage Ratio")) {
							Intent txt = new Intent(getActivity(),
									leverage_ratio.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Market Value Added")) {
							Intent txt = new Intent(getActivity(),
									market_value_added.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Market to Book Ratio")) {
							Intent txt = new Intent(getActivity(),
									market_book_ratio.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Operating Profit Margin")) {
							Intent txt = new Intent(getActivity(),
									operating_profit_margin.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("External Funding Needed (EFN)")) {
							Intent txt = new Intent(getActivity(),
									external_funding_needed.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Operating Cycle")) {
							Intent txt = new Intent(getActivity(),
									operating_cycle.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annuity - FV w/ Continuous Compounding")) {
							Intent txt = new Intent(getActivity(),
									annuity_compounding.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Asset to Sales Ratio")) {
							Intent txt = new Intent(getActivity(),
									asset_to_sales.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Asset Turnover Ratio")) {
							Intent txt = new Intent(getActivity(),
									asset_turnover.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						// The ampersand is an ordinary character in a Java string and is compared
						// like any other.
						if (title.equals("Number of Periods PV & FV")) {
							Intent txt = new Intent(getActivity(),
									number_of_periods.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Present Value Factor")) {
							Intent txt = new Intent(getActivity(),
									present_value_factor.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Cash Ratio")) {
							Intent txt = new Intent(getActivity(),
									cash_ratio.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Inventory Period")) {
							Intent txt = new Intent(getActivity(),
									inventory_period.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Number of Payments")) {
							Intent txt = new Intent(getActivity(),
									number_of_payments.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annuity - Present Value")) {
							Intent txt = new Intent(getActivity(),
									annuity_present_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annuity - Payment (PV)")) {
							Intent txt = new Intent(getActivity(),
									annuity_payment_pv.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annuity - Payment Factor (PV)")) {
							Intent txt = new Intent(getActivity(),
									annuity_payment_factor.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annuity Due Payment (PV)")) {
							Intent txt = new Intent(getActivity(),
									annuity_due_payment_pv.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Net Present Value")) {
							Intent txt = new Intent(getActivity(),
									net_present_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Capital Asset Pricing Model (CAPM)")) {
							Intent txt = new Intent(getActivity(),
									capital_asset_pricing.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}						
						if (title.equals("Weighted Average Cost Of Capital (WACC)")) {
							Intent txt = new Intent(getActivity(),
									wacc.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Macaulay Bond Duration")) {
							Intent txt = new Intent(getActivity(),
									macauley_bond_duration.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Macaulay Modified Bond Duration")) {
							Intent txt = new Intent(getActivity(),
									macaulay_modified_bond.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Put-Call Parity")) {
							Intent txt = new Intent(getActivity(),
									putcall_parity.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						// The title has no apostrophe, so the stored name must have none either.
						if (title.equals("Jensens Alpha")) {
							Intent txt = new Intent(getActivity(),
									jensens_alpha.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Bond Value")) {
							Intent txt = new Intent(getActivity(),
									bond_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Internal Rate of Return (IRR)")) {
							Intent txt = new Intent(getActivity(),
									irr.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Credit Card Equation")) {
							Intent txt = new Intent(getActivity(),
									credit_card.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						
						if (title.equals("Black-Scholes")) {
							Intent txt = new Intent(getActivity(),
									b_scholes.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Currency Converter")) {
							Intent txt = new Intent(getActivity(),
									currency_converter.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("DuPont Analysis")) {
							Intent txt = new Intent(getActivity(),
									dupont.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Cash Conversion Cycle")) {
							Intent txt = new Intent(getActivity(),
									cash_conversion.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Dividend Discount Model (DDM)")) {
							Intent txt = new Intent(getActivity(),
									dividend_discount.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Auto Loan")) {
							Intent txt = new Intent(getActivity(),
									auto_loan.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Simple Savings")) {
							Intent txt = new Intent(getActivity(),
									simple_savings.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						// The commas and spaces in this title are compared literally as well.
						if (title.equals("Salary Per Day, Hour, Min and Sec")) {
							Intent txt = new Intent(getActivity(),
									salary_per_hour.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Capitalization Rate")) {
							Intent txt = new Intent(getActivity(),
									capitalization_rate.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Credit Card - Minimum Payment")) {
							Intent txt = new Intent(getActivity(),
									credit_card_minimum.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Nominal Interest Rate")) {
							Intent txt = new Intent(getActivity(),
									nominal_interest.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Loan - Payoff Period")) {
							Intent txt = new Intent(getActivity(),
									loan_payoff.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Equated Monthly Installment (EMI)")) {
							Intent txt = new Intent(getActivity(),
									emi.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Fixed Deposit")) {
							Intent txt = new Intent(getActivity(),
									fixed_deposit.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Markup")) {
							Intent txt = new Intent(getActivity(),
									markup.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Immediate Annuity")) {
							Intent txt = new Intent(getActivity(),
									immediate_annuity.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Profit")) {
							Intent txt = new Intent(getActivity(),
									profit.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Commission")) {
							Intent txt = new Intent(getActivity(),
									commission.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Cost of Equity")) {
							Intent txt = new Intent(getActivity(),
									cost_of_equity.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annuity - Present Value Interest Factor")) {
							Intent txt = new Intent(getActivity(),
									annuity_pvif.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Actual Cash Value (ACV)")) {
							Intent txt = new Intent(getActivity(),
									actual_cash_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Sharpe Ratio")) {
							Intent txt = new Intent(getActivity(),
									sharpe_ratio.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Discount Factor")) {
							Intent txt = new Intent(getActivity(),
									discount_factor.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Acid Test Ratio")) {
							Intent txt = new Intent(getActivity(),
									acid_test.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Gross Rent Multiplier")) {
							Intent txt = new Intent(getActivity(),
									gross_rent.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annuity - Future Value Interest Factor")) {
							Intent txt = new Intent(getActivity(),
									annuity_fvif.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Gross Domestic Product")) {
							Intent txt = new Intent(getActivity(),
									gdp.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Asset Depreciation - Straight Line")) {
							Intent txt = new Intent(getActivity(),
									straight_line.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Cash Certificate Issue Price")) {
							Intent txt = new Intent(getActivity(),
									cash_cert.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Discounted Interest")) {
							Intent txt = new Intent(getActivity(),
									discount_interest.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						// The FCNR entries are three separate titles with three separate target
						// classes.
						if (title.equals("FCNR Cash Certificates Issue Price")) {
							Intent txt = new Intent(getActivity(),
									fcnr.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("FCNR Monthly Income Deposits")) {
							Intent txt = new Intent(getActivity(),
									fcnr_monthly.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						
						if (title.equals("FCNR Quarterly Income Deposits")) {
							Intent txt = new Intent(getActivity(),
									fcnr_quarter.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Maturity Value")) {
							Intent txt = new Intent(getActivity(),
									maturity_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Special Recurring Deposits")) {
							Intent txt = new Intent(getActivity(),
									special_recurring.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						// A calculator added to the database needs a branch like this one here,
						// and another in the second page's chain, before a tap on either page can
						// open it.
						if (title.equals("Pivot Points Trading")) {
							Intent txt = new Intent(getActivity(),
									pivot.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
					}
				});
			}
			// Null when there was no container; otherwise the inflated page with its list, ad and
			// click handling in place.
			return v;
		}

		/**
		 * Closes the helper opened in onCreateView and clears the field, so a later onCreateView
		 * starts with a new helper. The null check covers a view created with no container, where
		 * no helper was opened.
		 */
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			if (mDbHelper != null) {
				mDbHelper.close();
				mDbHelper = null;
			}
		}

		/**
		 * This method is empty, and the fragment is not registered as a listener anywhere in this
		 * code. Taps on the list go to the anonymous listener set in onCreateView.
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
		}
	}

	/**
	 * Second page: the same list screen as the first page's fragment, but filled from
	 * fetchDecks(2). Setup, row display, click dispatch and cleanup follow the same steps, so
	 * keeping the two pages alike means making each change in both classes.
	 */
	public static class DummySectionFragment2 extends Fragment implements
			OnItemClickListener {
		/**
		 * The list this page fills. It is set in onCreateView.
		 */
		ListView lv1;
		/**
		 * This page's own helper, separate from the first page's. It is opened in onCreateView and
		 * closed and cleared in onDestroyView.
		 */
		listDB mDbHelper;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v;
			// No container means no view. The method returns before the helper is opened, leaving
			// mDbHelper null for onDestroyView.
			if (container == null) {
				return null;
			} else {
				// The flag is read each time the view is created, so a theme change shows once the
				// pager rebuilds this page's view.
				Boolean theme_pref = getActivity().getSharedPreferences(
						"PrefFile", Context.MODE_PRIVATE).getBoolean("dark_theme", false);
				if (theme_pref) {
					v = inflater.inflate(R.layout.fragment_dummy_dark,
							container, false);
				} else {
					v = inflater.inflate(R.layout.fragment_main_dummy,
							container, false);
				}
				lv1 = (ListView) v.findViewById(R.id.listView01);
				// Same list and ad setup as the first page: dividers hidden and a fresh default ad
				// request sent.
				lv1.setDividerHeight(0);
				AdView adView = (AdView) v.findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);

				// Opened before the cursor query below, which needs an open database.
				mDbHelper = new listDB(container.getContext());
				mDbHelper.open();
				// fills each row with usage count, last-used time and favourite marker
				class TaskSimpleCursorAdapter extends SimpleCursorAdapter {
					public TaskSimpleCursorAdapter(Context context, int layout,
							Cursor c, String[] from, int[] to) {
						super(context, layout, c, from, to);
					}

					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						// The parent call moves the cursor to this row and binds the name before
						// the other columns are read from the same cursor.
						View v = super.getView(position, convertView, parent);
						TextView card_count = (TextView) v
								.findViewById(R.id.upcoming);
						TextView is_fav = (TextView) v
								.findViewById(R.id.history);
						TextView status = (TextView) v
								.findViewById(R.id.TextView01);
						TextView near = (TextView) v
								.findViewById(R.id.TextView012);
						final Cursor c = getCursor();
						final long rowId = c.getLong(c
								.getColumnIndex("_id"));
						// The same column rules as the first page apply. ts 0 shows "Never used";
						// otherwise ts in seconds becomes a Date in milliseconds, so ts 60 gives
						// 60,000 ms.
						long ts = c.getLong(c.getColumnIndex("ts"));
						String used = c.getString(c.getColumnIndex("used"));
						long used_num = c.getLong(c.getColumnIndex("used_num"));
						long fav = c.getLong(c.getColumnIndex("fav"));
						// For example, used_num 1 and used "use" would show "1 use".
						status.setText(Long.toString(used_num) + " " + used);
						if (ts == 0) {
							card_count.setText("Never used");
						} else {
							Date timestamp = new Date(1000 * (ts));
							PrettyDate prettyDate = new PrettyDate(timestamp);
							card_count.setText(prettyDate.toString());
						}
						// fav 0 hides the marker but keeps its space; any other value shows it.
						if (fav == 0) {
							is_fav.setVisibility(View.INVISIBLE);
						} else {
							is_fav.setVisibility(View.VISIBLE);
						}
						return v;
					}
				}

				// Only the row layout depends on the theme. The argument 2 to fetchDecks is what
				// makes this page differ from the first.
				if (theme_pref) {
					// The host activity manages the cursor, which ties it to the activity's
					// lifecycle, not to this fragment's.
					Cursor notesCursor = mDbHelper.fetchDecks(2);
					getActivity().startManagingCursor(notesCursor);
					String from[] = new String[] { "name" };
					int to[] = new int[] { R.id.TextView012 };

					// now create a cursor adapter and set it to display using
					// our
					// row
					SimpleCursorAdapter notes = new TaskSimpleCursorAdapter(
							container.getContext(),
							R.layout.list_item_dark,
							notesCursor, from, to);
					lv1.setAdapter(notes);
				} else {
					Cursor notesCursor = mDbHelper.fetchDecks(2);
					getActivity().startManagingCursor(notesCursor);
					String from[] = new String[] { "name" };
					int to[] = new int[] { R.id.TextView012 };

					// now create a cursor adapter and set it to display using
					// our
					// row
					SimpleCursorAdapter notes = new TaskSimpleCursorAdapter(
							container.getContext(),
							R.layout.list_item,
							notesCursor, from, to);
					lv1.setAdapter(notes);
				}
				// As on the first page, the click id is the row's _id. It is used to read the row
				// again and pick the calculator by its name.
				lv1.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The name and _id are copied out, and the cursor is then released and
						// closed before any branch runs.
						Cursor note = mDbHelper.fetchDeck(id);
						getActivity().startManagingCursor(note);
						String title = note.getString(note
								.getColumnIndexOrThrow("name"));
						long mRowId = note.getLong(note.getColumnIndexOrThrow("_id"));
						getActivity().stopManagingCursor(note);
						note.close();

						// Same exact-match chain as the first page. A title listed only on this
						// page still needs a branch here before it can open anything.
						if (title.equals("Annuity - Future Value")) {
							Intent txt = new Intent(getActivity(),
									annuity_future_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annuity - Payment (FV)")) {
							Intent txt = new Intent(getActivity(),
									annuity_payment.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annuity Due - Future Value")) {
							Intent txt = new Intent(getActivity(),
									annuity_due.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annuity Due Payment (FV)")) {
							Intent txt = new Intent(getActivity(),
									annuity_due_payment.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Average Collection Period")) {
							Intent txt = new Intent(getActivity(),
									average_collection_period.class);
							txt.putExtra("id", mRowId);


							startActivity(txt);
						}
						if (title.equals("Bond Equivalent Yield")) {
							Intent txt = new Intent(getActivity(), bond.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Capital Gains Yield")) {
							Intent txt = new Intent(getActivity(),
									capital_gains.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Compound Interest")) {
							Intent txt = new Intent(getActivity(),
									compound_interest.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Continuous Compounding")) {
							Intent txt = new Intent(getActivity(),
									compounding.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Current Ratio")) {
							Intent txt = new Intent(getActivity(),
									current_ratio.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Days in Inventory")) {
							Intent txt = new Intent(getActivity(),
									days_inventory.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Debt Ratio")) {
							Intent txt = new Intent(getActivity(),
									debt_ratio.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Debt to Equity Ratio (D/E)")) {
							Intent txt = new Intent(getActivity(),
									debt_to_equity.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Debt to Income Ratio")) {
							Intent txt = new Intent(getActivity(),
									debt_to_income.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Dividend Payout Ratio")) {
							Intent txt = new Intent(getActivity(),
									dividend_payout.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Dividend Yield (Stock)")) {
							Intent txt = new Intent(getActivity(),
									dividend_yield.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Discount Calculator")) {
							Intent txt = new Intent(getActivity(),
									discount.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Dividends Per Share")) {
							Intent txt = new Intent(getActivity(),
									dividends_per_share.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Doubling Time")) {
							Intent txt = new Intent(getActivity(),
									doubling_time.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						// The title strings, case and punctuation included, have to match the
						// database's name column exactly.
						if (title.equals("Doubling Time - Continuous Compounding")) {
							Intent txt = new Intent(getActivity(),
									doubling_time_compound.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Earnings Per Share")) {
							Intent txt = new Intent(getActivity(),
									earnings.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Equity Multiplier")) {
							Intent txt = new Intent(getActivity(),
									equity.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Estimated Earnings")) {
							Intent txt = new Intent(getActivity(),
									estimated_earnings.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Future Value")) {
							Intent txt = new Intent(getActivity(),
									future_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Future Value Continuous Compounding")) {
							Intent txt = new Intent(getActivity(),
									future_value_compound.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Future Value Factor")) {
							Intent txt = new Intent(getActivity(),
									future_value_factor.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Growing Annuity - Future Value")) {
							Intent txt = new Intent(getActivity(),
									growing_annuity_future_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Growing Annuity Payment - PV")) {
							Intent txt = new Intent(getActivity(),
									growing_annuity_payment.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Growing Annuity - Present Value")) {
							Intent txt = new Intent(getActivity(),
									growing_annuity_pv.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Growing Perpetuity - Present Value")) {
							Intent txt = new Intent(getActivity(),
									growing_perp.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Interest Coverage Ratio")) {
							Intent txt = new Intent(getActivity(),
									interest_coverage.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Inventory Turnover Ratio")) {
							Intent txt = new Intent(getActivity(),
									inventory_turnover.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Loan - Balloon Balance")) {
							Intent txt = new Intent(getActivity(),
									loan_balloon.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Loan - Payment")) {
							Intent txt = new Intent(getActivity(),
									loan_payment.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Loan - Remaining Balance")) {
							Intent txt = new Intent(getActivity(),
									loan_balance.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Loan to Deposit Ratio")) {
							Intent txt = new Intent(getActivity(),
									loan_to_deposit.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Loan to Value Ratio")) {
							Intent txt = new Intent(getActivity(),
									loan_to_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						// The fragment must be attached to its activity when startActivity is
						// called here. It is attached while it handles taps on its own list.
						if (title.equals("Mortgage Calculator")) {
							Intent txt = new Intent(getActivity(),
									mortgage.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Net Asset Value")) {
							Intent txt = new Intent(getActivity(),
									net_asset_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Net Profit Margin")) {
							Intent txt = new Intent(getActivity(),
									net_profit.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Net Working Capital")) {
							Intent txt = new Intent(getActivity(),
									net_working.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Payback Period")) {
							Intent txt = new Intent(getActivity(),
									payback_period.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Perpetuity")) {
							Intent txt = new Intent(getActivity(),
									perp.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Preferred Stock")) {
							Intent txt = new Intent(getActivity(),
									pref_stock.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Present Value")) {
							Intent txt = new Intent(getActivity(),
									present_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Present Value - Continuous Compounding")) {
							Intent txt = new Intent(getActivity(),
									present_value_compound.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Price to Book Value")) {
							Intent txt = new Intent(getActivity(),
									price_to_book.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Price Earnings Ratio")) {
							Intent txt = new Intent(getActivity(),
									price_earnings.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Price to Sales Ratio")) {
							Intent txt = new Intent(getActivity(),
									price_to_sale.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Quick Ratio")) {
							Intent txt = new Intent(getActivity(),
									quick_ratio.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Rate Of Inflation")) {
							Intent txt = new Intent(getActivity(),
									rate_inflation.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Receivables Turnover Ratio")) {
							Intent txt = new Intent(getActivity(),
									receivables.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Retention Ratio")) {
							Intent txt = new Intent(getActivity(),
									retention.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Return on Assets (ROA)")) {
							Intent txt = new Intent(getActivity(),
									return_on_assets.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Return on Equity (ROE)")) {
							Intent txt = new Intent(getActivity(),
									return_on_equity.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Return on Investment (ROI)")) {
							Intent txt = new Intent(getActivity(),
									return_on_investment.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Risk Premium")) {
							Intent txt = new Intent(getActivity(),
									risk_premium.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Rule of 72")) {
							Intent txt = new Intent(getActivity(),
									rule_72.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Sales Tax")) {
							Intent txt = new Intent(getActivity(),
									sales_tax.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Simple Interest")) {
							Intent txt = new Intent(getActivity(),
									simple_interest.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Stock - PV with Constant Growth")) {
							Intent txt = new Intent(getActivity(),
									stock_pv.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Tax Equivalent Yield")) {
							Intent txt = new Intent(getActivity(),
									tax_equiv.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Total Stock Return")) {
							Intent txt = new Intent(getActivity(),
									total_stock_return.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Tip Calculator")) {
							Intent txt = new Intent(getActivity(),
									tip_calc.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Zero Coupon Bond Value")) {
							Intent txt = new Intent(getActivity(),
									zero_coupon.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Zero Coupon Bond Yield")) {
							Intent txt = new Intent(getActivity(),
									zero_yield.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						// The lower-case words "calculator", "increase", "decrease" and "change"
						// in these titles are part of the match.
						if (title.equals("Percent calculator")) {
							Intent txt = new Intent(getActivity(),
									percent_calc.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Percent increase")) {
							Intent txt = new Intent(getActivity(),
									percent_increase.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Percent decrease")) {
							Intent txt = new Intent(getActivity(),
									percent_decrease.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Percent change")) {
							Intent txt = new Intent(getActivity(),
									percent_change.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Percentage")) {
							Intent txt = new Intent(getActivity(),
									percentage.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Gross margin")) {
							Intent txt = new Intent(getActivity(),
									gross_margin.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annual Percentage Yield (APY)")) {
							Intent txt = new Intent(getActivity(),
									annual_percent_yield.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Contribution Margin")) {
							Intent txt = new Intent(getActivity(),
									contribution_margin.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Diluted Earnings per Share")) {
							Intent txt = new Intent(getActivity(),
									diluted_earnings.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Equivalent Annual Annuity")) {
							Intent txt = new Intent(getActivity(),
									equiv_annuity.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Free Cash Flow to Equity (FCFE)")) {
							Intent txt = new Intent(getActivity(),
									fcfe.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Free Cash Flow to Firm (FCFF)")) {
							Intent txt = new Intent(getActivity(),
									fcff.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Real Rate of Return")) {
							Intent txt = new Intent(getActivity(),
									real_rate_of_return.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Stock - PV with Zero Growth")) {
							Intent txt = new Intent(getActivity(), stock_zero_growth.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Certificate of Deposit")) {
							Intent txt = new Intent(getActivity(), cert_of_deposit.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Total Inventory Cost")) {
							Intent txt = new Intent(getActivity(), total_inventory_cost.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Economic Order Quantity (EOQ)")) {
							Intent txt = new Intent(getActivity(),
									eoq.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Effective Annual Rate")) {
							Intent txt = new Intent(getActivity(),
									effective_annual_rate.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annual Salary to Hourly Wage")) {
							Intent txt = new Intent(getActivity(),
									annual_salary.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Hourly Wage to Annual Salary")) {
							Intent txt = new Intent(getActivity(),
									hourly_wage.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Break-Even Point")) {
							Intent txt = new Intent(getActivity(),
									break_even.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Compound Annual Growth Rate")) {
							Intent txt = new Intent(getActivity(),
									compound_annual_growth.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Leverage Ratio")) {
							Intent txt = new Intent(getActivity(),
									leverage_ratio.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Market Value Added")) {
							Intent txt = new Intent(getActivity(),
									market_value_added.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Market to Book Ratio")) {
							Intent txt = new Intent(getActivity(),
									market_book_ratio.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Operating Profit Margin")) {
							Intent txt = new Intent(getActivity(),
									operating_profit_margin.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("External Funding Needed (EFN)")) {
							Intent txt = new Intent(getActivity(),
									external_funding_needed.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Operating Cycle")) {
							Intent txt = new Intent(getActivity(),
									operating_cycle.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annuity - FV w/ Continuous Compounding")) {
							Intent txt = new Intent(getActivity(),
									annuity_compounding.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Asset to Sales Ratio")) {
							Intent txt = new Intent(getActivity(),
									asset_to_sales.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Asset Turnover Ratio")) {
							Intent txt = new Intent(getActivity(),
									asset_turnover.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Number of Periods PV & FV")) {
							Intent txt = new Intent(getActivity(),
									number_of_periods.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Present Value Factor")) {
							Intent txt = new Intent(getActivity(),
									present_value_factor.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Cash Ratio")) {
							Intent txt = new Intent(getActivity(),
									cash_ratio.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Inventory Period")) {
							Intent txt = new Intent(getActivity(),
									inventory_period.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Number of Payments")) {
							Intent txt = new Intent(getActivity(),
									number_of_payments.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annuity - Present Value")) {
							Intent txt = new Intent(getActivity(),
									annuity_present_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annuity - Payment (PV)")) {
							Intent txt = new Intent(getActivity(),
									annuity_payment_pv.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annuity - Payment Factor (PV)")) {
							Intent txt = new Intent(getActivity(),
									annuity_payment_factor.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annuity Due Payment (PV)")) {
							Intent txt = new Intent(getActivity(),
									annuity_due_payment_pv.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Net Present Value")) {
							Intent txt = new Intent(getActivity(),
									net_present_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Capital Asset Pricing Model (CAPM)")) {
							Intent txt = new Intent(getActivity(),
									capital_asset_pricing.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}						
						if (title.equals("Weighted Average Cost Of Capital (WACC)")) {
							Intent txt = new Intent(getActivity(),
									wacc.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Macaulay Bond Duration")) {
							Intent txt = new Intent(getActivity(),
									macauley_bond_duration.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Macaulay Modified Bond Duration")) {
							Intent txt = new Intent(getActivity(),
									macaulay_modified_bond.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Put-Call Parity")) {
							Intent txt = new Intent(getActivity(),
									putcall_parity.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Jensens Alpha")) {
							Intent txt = new Intent(getActivity(),
									jensens_alpha.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Bond Value")) {
							Intent txt = new Intent(getActivity(),
									bond_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Internal Rate of Return (IRR)")) {
							Intent txt = new Intent(getActivity(),
									irr.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Credit Card Equation")) {
							Intent txt = new Intent(getActivity(),
									credit_card.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						
						if (title.equals("Black-Scholes")) {
							Intent txt = new Intent(getActivity(),
									b_scholes.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Currency Converter")) {
							Intent txt = new Intent(getActivity(),
									currency_converter.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("DuPont Analysis")) {
							Intent txt = new Intent(getActivity(),
									dupont.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Cash Conversion Cycle")) {
							Intent txt = new Intent(getActivity(),
									cash_conversion.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Dividend Discount Model (DDM)")) {
							Intent txt = new Intent(getActivity(),
									dividend_discount.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Auto Loan")) {
							Intent txt = new Intent(getActivity(),
									auto_loan.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Simple Savings")) {
							Intent txt = new Intent(getActivity(),
									simple_savings.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Salary Per Day, Hour, Min and Sec")) {
							Intent txt = new Intent(getActivity(),
									salary_per_hour.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Capitalization Rate")) {
							Intent txt = new Intent(getActivity(),
									capitalization_rate.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Credit Card - Minimum Payment")) {
							Intent txt = new Intent(getActivity(),
									credit_card_minimum.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Nominal Interest Rate")) {
							Intent txt = new Intent(getActivity(),
									nominal_interest.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Loan - Payoff Period")) {
							Intent txt = new Intent(getActivity(),
									loan_payoff.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Equated Monthly Installment (EMI)")) {
							Intent txt = new Intent(getActivity(),
									emi.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Fixed Deposit")) {
							Intent txt = new Intent(getActivity(),
									fixed_deposit.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Markup")) {
							Intent txt = new Intent(getActivity(),
									markup.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Immediate Annuity")) {
							Intent txt = new Intent(getActivity(),
									immediate_annuity.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Profit")) {
							Intent txt = new Intent(getActivity(),
									profit.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Commission")) {
							Intent txt = new Intent(getActivity(),
									commission.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Cost of Equity")) {
							Intent txt = new Intent(getActivity(),
									cost_of_equity.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annuity - Present Value Interest Factor")) {
							Intent txt = new Intent(getActivity(),
									annuity_pvif.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Actual Cash Value (ACV)")) {
							Intent txt = new Intent(getActivity(),
									actual_cash_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Sharpe Ratio")) {
							Intent txt = new Intent(getActivity(),
									sharpe_ratio.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Discount Factor")) {
							Intent txt = new Intent(getActivity(),
									discount_factor.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Acid Test Ratio")) {
							Intent txt = new Intent(getActivity(),
									acid_test.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Gross Rent Multiplier")) {
							Intent txt = new Intent(getActivity(),
									gross_rent.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Annuity - Future Value Interest Factor")) {
							Intent txt = new Intent(getActivity(),
									annuity_fvif.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Gross Domestic Product")) {
							Intent txt = new Intent(getActivity(),
									gdp.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Asset Depreciation - Straight Line")) {
							Intent txt = new Intent(getActivity(),
									straight_line.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Cash Certificate Issue Price")) {
							Intent txt = new Intent(getActivity(),
									cash_cert.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Discounted Interest")) {
							Intent txt = new Intent(getActivity(),
									discount_interest.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("FCNR Cash Certificates Issue Price")) {
							Intent txt = new Intent(getActivity(),
									fcnr.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("FCNR Monthly Income Deposits")) {
							Intent txt = new Intent(getActivity(),
									fcnr_monthly.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						
						if (title.equals("FCNR Quarterly Income Deposits")) {
							Intent txt = new Intent(getActivity(),
									fcnr_quarter.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Maturity Value")) {
							Intent txt = new Intent(getActivity(),
									maturity_value.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						if (title.equals("Special Recurring Deposits")) {
							Intent txt = new Intent(getActivity(),
									special_recurring.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
						// Last branch. A name that matches none of the tests leaves the user on
						// the list.
						if (title.equals("Pivot Points Trading")) {
							Intent txt = new Intent(getActivity(),
									pivot.class);
							txt.putExtra("id", mRowId);
							startActivity(txt);
						}
					}
				});

			}
			// Null when there was no container; otherwise the finished page.
			return v;
		}

		/**
		 * Same cleanup as the first page: this page's helper is closed and cleared. The check
		 * allows for the no-container case, where no helper was opened.
		 */
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			if (mDbHelper != null) {
				mDbHelper.close();
				mDbHelper = null;
			}
		}

		/**
		 * Not registered with any list here. Taps are handled by the anonymous listener set in
		 * onCreateView.
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
		}
	}

	/**
	 * Shows a single-choice dialog with two contact options. Picking an option sends an intent for
	 * it and closes the dialog. The support menu entry calls this.
	 */
	public void supportOptions() {
		// The order of these labels sets the indexes the click handler tests: 0 for the first
		// label and 1 for the second.
		final CharSequence[] items = { "E-mail", "Twitter" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose...");
		// -1 means no item starts checked, so every tap is a new choice and calls onClick with
		// that item's index.
		builder.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							// Builds a send intent with the recipient in EXTRA_EMAIL as a
							// one-element array, because that extra takes a string array, and with
							// a fixed subject. Wrapping it in createChooser lets the user pick the
							// sending app each time.
							Intent emailIntent = new Intent(Intent.ACTION_SEND);
							emailIntent.setType("plain/text");
							String to = "support@calc-app.example";
							emailIntent.putExtra(Intent.EXTRA_EMAIL,
									new String[] { to });
							emailIntent.putExtra(Intent.EXTRA_SUBJECT,
									"Finance Wizard");
							// MainActivity.this names the activity explicitly from inside the
							// anonymous listener.
							MainActivity.this.startActivity(Intent
									.createChooser(emailIntent, "Send mail..."));
							// cancel closes the dialog once the intent is sent, so it is not still
							// open when the user comes back.
							dialog.cancel();
						}
						if (item == 1) {
							// ACTION_VIEW with a web URI opens the link in an app that handles
							// such links.
							Intent twitterIntent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://twitter.com/#!/calc_app_support"));
							MainActivity.this.startActivity(twitterIntent);
							dialog.cancel();
						}
					}
				});
		// create builds the dialog from the builder, and show displays it over this activity.
		AlertDialog alert = builder.create();
		alert.show();
	}
}
