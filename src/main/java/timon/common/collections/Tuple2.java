/*
 * A pair of values.
 */
package timon.common.collections;

public class Tuple2<X, Y>
{
	public X x;
	public Y y;
}
