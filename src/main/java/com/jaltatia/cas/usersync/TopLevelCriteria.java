package com.jaltatia.cas.usersync;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 
 *  ((fName = john) and (mName = mike)) or ((lName = doh) and (displayName=johnmike xyz)) <br>
 *  
 * and the internal structure for the above criteria looks like below<br>
 * 
 * ((fName = john) --> (mName = mike))<br>
 * 									<br>
 *     |								 <br>
 * ((lName = doh) --> (displayName = johnmike xyz))<br>
 * 
 * 									<br>
 * and this object maintains orCriteriList = { ((fName = john) --> (mName = mike)), ((lName = doh) --> (displayName = johnmike xyz)) }
 *
 */
public class TopLevelCriteria {
	private final List<SearchCriteria> orCriteriaList = new ArrayList<>();
	
	/**
	 * Returns the backing list itself, so changes made by callers change this object.
	 */
	public List<SearchCriteria> getOrCriteriaList() {
		return orCriteriaList;
	}
	
	public void addOrCriteriaList(SearchCriteria searchCriteria) {
		orCriteriaList.add(searchCriteria);
	}
	
	@Override
	public String toString() {
		return "TopLevelCriteria [orCriteriaList="+orCriteriaList+"]";
	}
	
	public boolean isEmpty() {
		return orCriteriaList.isEmpty();
	}
	
	/**
	 * This adds a new criteria to orCriteriaList and this criteria is not linked to any other criteria
	 * 
	 * @param criteriaKey 
	 * @param criteriaValue
	 */
	public void addOrCriteria(String criteriaKey, String criteriaValue) {
		// A null or empty value is skipped silently. An empty key still throws from the
		// SearchCriteria constructor.
		if (StringUtils.isNotEmpty(criteriaValue)) {
			orCriteriaList.add(new SearchCriteria(criteriaKey, criteriaValue));
		}
	}
	
	/**
	 * 
	 * This adds the new attribute and value to the last node. If there is no other node, then it creates a new node
	 * and add this new criteria as first node element.
	 * 
	 * @param criteriaKey
	 * @param criteriaValue
	 */
	public void addAndCriteria(String criteriaKey, String criteriaValue) {
		// AND terms always join the chain of the first OR element. For example,
		// addAndCriteria(a,1) then addAndCriteria(b,2) gives {(a=1)->(b=2)}, and later OR elements
		// never receive links from here.
		if (StringUtils.isNotEmpty(criteriaValue)) {
			SearchCriteria criteriaToAdd = new SearchCriteria(criteriaKey, criteriaValue);
			if (orCriteriaList.isEmpty()) {
				orCriteriaList.add(criteriaToAdd);
			} else {
				// Looping till the last child of the linked list
				SearchCriteria searchCriteria = orCriteriaList.get(0);
				// The walk is linear in chain length, and appending at the tail keeps the existing
				// links intact.
				while(searchCriteria.getAndCriteria() != null) {
					searchCriteria = searchCriteria.getAndCriteria();
				}
				searchCriteria.and(criteriaToAdd);
			}
		}
	}
}
