/*
 * Holds a fixed table of 32 countries and answers spinner questions about it. getCountryIds
 * filters the table by CountryItemType, getCountryIndex maps an ID to its spinner position after
 * the leading unselected entry, and getCountryName looks up a name. Every lookup is a linear scan
 * over static arrays, and the table's order is the order returned.
 */
package jp.co.garlalio.tradecarview.view.master;

/**
 * アプリ同梱のマスタ(国)。国IDは ISO 3166-1 の数値コード、英語名の順。
 */
public class Master {

	/**
	 * HAS_PORT_AND_MAIN_COUNTRY: 港のある国と主要仕向国、ALL: 全ての国
	 */
	public enum CountryItemType {
		HAS_PORT_AND_MAIN_COUNTRY, ALL
	}

	private static class Country {
		final int id;
		final String name;

		Country(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	private static final Country[] COUNTRIES = {
			new Country(36, "Australia"),
			new Country(44, "Bahamas"),
			new Country(50, "Bangladesh"),
			new Country(72, "Botswana"),
			new Country(124, "Canada"),
			new Country(152, "Chile"),
			new Country(242, "Fiji"),
			new Country(328, "Guyana"),
			new Country(372, "Ireland"),
			new Country(388, "Jamaica"),
			new Country(392, "Japan"),
			new Country(404, "Kenya"),
			new Country(426, "Lesotho"),
			new Country(454, "Malawi"),
			new Country(458, "Malaysia"),
			new Country(470, "Malta"),
			new Country(480, "Mauritius"),
			new Country(496, "Mongolia"),
			new Country(508, "Mozambique"),
			new Country(554, "New Zealand"),
			new Country(598, "Papua New Guinea"),
			new Country(608, "Philippines"),
			new Country(643, "Russia"),
			new Country(144, "Sri Lanka"),
			new Country(834, "Tanzania"),
			new Country(780, "Trinidad and Tobago"),
			new Country(800, "Uganda"),
			new Country(784, "United Arab Emirates"),
			new Country(826, "United Kingdom"),
			new Country(840, "United States"),
			new Country(894, "Zambia"),
			new Country(716, "Zimbabwe"),
	};
	/** 港リスト(res/raw/port_list.csv)に港のない国(ALL のみに含む) */
	private static final int[] ONLY_IN_ALL = { 72, 124, 328, 426, 454, 458, 496, 608, 643, 716, 780, 784, 840 };

	/**
	 * 種別の国ID一覧(名前順)。国スピナーは先頭の「未選択」(ID 0)に続けてこの順に並べる
	 */
	public static int[] getCountryIds(CountryItemType type) {
		int count = 0;
		int[] ids = new int[COUNTRIES.length];
		for (Country country : COUNTRIES) {
			// ALL keeps every entry; the other type drops the 13 IDs in ONLY_IN_ALL, leaving 19.
			// Entries are copied in table order, so reordering COUNTRIES reorders the spinner.
			if (type == CountryItemType.ALL || !isOnlyInAll(country.id)) {
				ids[count++] = country.id;
			}
		}
		// Trims the working array, sized for every country, down to the number actually kept.
		int[] result = new int[count];
		System.arraycopy(ids, 0, result, 0, count);
		return result;
	}

	/**
	 * 国スピナー上の位置。ID 0 と一覧にない国は 0(未選択)
	 */
	public static int getCountryIndex(int countryId, CountryItemType type) {
		int[] ids = getCountryIds(type);
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == countryId) {
				// Adds one for the unselected entry at position 0, so the first ID in the list
				// sits at spinner position 1. ID 0 never appears in the list, so it falls through
				// to 0.
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * 国名。一覧にない国は ""
	 */
	public static String getCountryName(int countryId) {
		for (Country country : COUNTRIES) {
			if (country.id == countryId) {
				return country.name;
			}
		}
		// An unknown ID, including 0, yields an empty string, never null.
		return "";
	}

	private static boolean isOnlyInAll(int countryId) {
		for (int id : ONLY_IN_ALL) {
			if (id == countryId) {
				return true;
			}
		}
		return false;
	}
}
