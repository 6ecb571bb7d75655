/*
 * The order of sorted string lists.
 */
package timon.common.components;

import java.util.Comparator;

public class StringSortedListModel
{
	/**
	 * Orders strings ignoring case, and strings equal but for case in plain order.
	 */
	public static Comparator<String> createComparator()
	{
		return new Comparator<String>()
		{
			@Override
			public int compare(String s1, String s2)
			{
				int result = s1.compareToIgnoreCase(s2);
				return result != 0 ? result : s1.compareTo(s2);
			}
		};
	}
}
