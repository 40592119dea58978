/*
 * Orders UserInfo objects by numeric rank score, highest first, for sorting user lists.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.show.base.bean.UserInfo;

import java.util.Comparator;

public class UserListComparator implements Comparator {
	public int compareUsers(UserInfo s1,UserInfo s2){
		int s1Rank=0,s2Rank=0;
	
		// ranks only count when both are numeric
		if (StringUtils.isNumeric(s1.getRankScore()) && StringUtils.isNumeric(s2.getRankScore())){
			s1Rank=Integer.parseInt(s1.getRankScore());
			s2Rank=Integer.parseInt(s2.getRankScore());
		}
		
		// If either score is non-numeric, both stay 0 and the pair compares equal. For example,
		// scores "50" and "20" give -1, which puts 50 first.
		if (s1Rank != s2Rank){
			return s1Rank>s2Rank ? -1 : 1;
		}
		return 0;
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		return compareUsers((UserInfo)o1, (UserInfo)o2);
	}

}
