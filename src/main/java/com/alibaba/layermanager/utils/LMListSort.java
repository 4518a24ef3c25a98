/*
 * Sorts a list in place by the result of a named public no-argument method called on each element,
 * with an optional descending order.
 */
package com.alibaba.layermanager.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * 实体对象数组排序
 * 
 * 
 */
public class LMListSort<E> {

    public void Sort(List<E> list, final String method, final String sort)
    {
        // Values are compared by their toString() text, so numbers sort lexically: getters
        // returning 9 and 10 give "10" before "9" in ascending order.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                // Any reflection failure leaves ret at 0, so that pair counts as equal and the
                // sort still completes.
                int ret = 0;
                try {

                    // getMethod finds only public methods, looked up on each element's runtime
                    // class.
                    Method m1 = ((E) a).getClass().getMethod(method, null);
                    Method m2 = ((E) b).getClass().getMethod(method, null);
                    // Only the exact string "desc" reverses the order; null or any other value
                    // sorts ascending.
                    if (sort != null && "desc".equals(sort))
                    {
                        ret = m2.invoke(((E) b), null).toString()
                                .compareTo(m1.invoke(((E) a), null).toString());
                    }
                    else
                    {
                        ret = m1.invoke(((E) a), null).toString()
                                .compareTo(m2.invoke(((E) b), null).toString());
                    }

                }
                catch (NoSuchMethodException ne)
                {
                    String e = String.valueOf(ne);
                    LMUtilLog.debugLog(LMListSort.class, "NoSuchMethodException " + e);
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                catch (InvocationTargetException e)
                {
                    e.printStackTrace();
                }
                return ret;
            }
        });

    }

}
