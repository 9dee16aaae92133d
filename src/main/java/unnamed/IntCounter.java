/*
 * Counts how often each int key occurs in a HashMap and reports every key tied for the highest
 * count.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于统计int型数字出现次数，以支持返回出现最多的数字<br>
 */
public final class IntCounter {
	public final Map<Integer,Integer> counts;
	
	public IntCounter(){
		counts=new HashMap<>();
	}
	
	/**
	 * 获取key对应的数量
	 * @return key没有被计过数，返回null
	 */
	public Integer getCount(int key){
		return counts.get(key);
	}
	
	/**
	 * 获取出现最多的key
	 */
	public int[] getMostFrequentKeys(){
		Collection<Integer> maxKeys=new ArrayList<>();
		// Starting below any stored count lets the first entry always win; with no counts the
		// result is an empty array. Ties are all kept: after 3,3,5,5,7 the result holds 3 and 5,
		// in HashMap order.
		int max=-1;
		for(Map.Entry<Integer, Integer> entry:counts.entrySet()){
			if(entry.getValue()>max){
				max=entry.getValue();
				maxKeys.clear();
				maxKeys.add(entry.getKey());
			}else if(entry.getValue()==max){
				maxKeys.add(entry.getKey());
			}
		}
		return maxKeys.stream().mapToInt(Integer::intValue).toArray();
	}
	
	/**
	 * 增加记录次数
	 */
	public void increment(int key){
		Integer count=counts.get(key);
		// A key not yet seen starts from 0, so its first increment stores 1.
		if(count==null){
			count=0;
		}
		counts.put(key, ++count);
	}
}
