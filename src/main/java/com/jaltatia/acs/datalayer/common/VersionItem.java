/*
 * Wraps a deployment Item with its platform and version string, and parses the version into
 * integer parts so items can be ordered. The constructor does the parsing. equals and hashCode use
 * the parsed parts, the platform and the raw version string, but not the Item. compareTo returns 0
 * for equal items; otherwise it compares the platform, then each numeric position, padding the
 * shorter list with 0.
 */
package com.jaltatia.acs.datalayer.common;

import com.jaltatia.acs.webdeployment.data.Item;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.CompareToBuilder;

public class VersionItem implements Comparable<VersionItem> {
	private static final Integer DEFAULT = 0;
	private final List<Integer> numberVersions = new ArrayList<>();
	private final String version;
	private final String platform;
	private final Item item;

	/**
	 * Takes platform and version from the item's enclosure; a null item, or a null version here or
	 * in the three-argument form, throws NullPointerException.
	 */
	public VersionItem(Item item) {
		this(item, item.getEnclosure().getOs(), item.getEnclosure().getVersion());
	}

	public VersionItem(Item item, String platform, String version) {
		this.item = item;
		this.platform = platform;
		this.version = version;
		// numeric parts of the version; anything that does not parse counts as 0
		String []segments = version.split("\\D+");
		// A version with no digits, such as "beta", splits to an empty array and takes the else
		// branch, giving [0]. An empty string splits to one empty segment, which is skipped, so
		// its list stays empty.
		if(segments.length > 0) {
			for(String segment : segments){
				// a leading non-digit prefix leaves an empty first segment, which is skipped
				if(segment.isEmpty()) {
					continue;
				}
				try {
					// Each segment is read as decimal. A segment too large for int counts as 0.
					numberVersions.add(Integer.valueOf(segment));
				}catch (NumberFormatException nfe) {
					numberVersions.add(DEFAULT);
				}				
			}
		} else {
			numberVersions.add(DEFAULT);
		}
	}

	public Item getItem() {
		return item;
	}

	public String getPlatform() {
		return platform;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the same three fields that equals checks, so equal items get equal hashes.
		result = prime * result + ((numberVersions == null) ? 0 : numberVersions.hashCode());
		result = prime * result + ((platform == null) ? 0 : platform.hashCode());
		result = prime * result + ((version == null) ? 0 : version.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VersionItem other = (VersionItem) obj;
		if (numberVersions == null) {
			if (other.numberVersions != null)
				return false;
		} else if (!numberVersions.equals(other.numberVersions))
			return false;
		if (platform == null) {
			if (other.platform != null)
				return false;
		} else if (!platform.equals(other.platform))
			return false;
		if (version == null) {
			if (other.version != null)
				return false;
		} else if (!version.equals(other.version))
			return false;
		return true;
	}

	@Override
	public int compareTo(VersionItem obj) {
		// The Item is not part of equals, so items wrapping different Items with the same platform
		// and version return 0 here. A null obj passes this test and then throws
		// NullPointerException at obj.platform.
		if(equals(obj)) {
			return 0;
		} else {
			CompareToBuilder comparator = new CompareToBuilder();
			// Platform decides first, in String order; by CompareToBuilder's rule a null platform
			// sorts before a non-null one, and once any append finds a difference, later appends
			// do not change the result.
			comparator.append(platform, obj.platform);
			// missing trailing version parts compare as 0
			for(int i = 0; i < numberVersions.size() 
							|| i < obj.numberVersions.size() ; i++) {
				Integer leftNumSide = DEFAULT, rightNumSide = DEFAULT;
				if(i < numberVersions.size()) {
					leftNumSide = numberVersions.get(i); 
				}
				if(i < obj.numberVersions.size()) {
					rightNumSide = obj.numberVersions.get(i);
				}
				comparator.append(leftNumSide, rightNumSide);
			}
			// Returns the result of the first position that differed, or 0 if none did; only the
			// sign carries meaning.
			return comparator.toComparison();
		}
	}

	@Override
	public String toString() {
		return "VersionItem [numberVersions=" + numberVersions + ", version=" + version + ", platform=" + platform
				+ "]";
	}
}
