/*
 * Holder for one process's name, pid, memory used, memory percentage and CPU percentage. The
 * values are set once in the constructor, have no setters and are never range-checked.
 */
package com.jaltatia.cas.cli;

public class PerProcessStats {

	private String processName;
	private String pid;
	private double memUsed;
	private double memPercent;
	private double cpuPercent;
	public PerProcessStats(String processName, String pid, double memUsed, double memPercent, double cpuPercent) {
		this.processName = processName;
		this.pid = pid;
		this.memUsed = memUsed;
		this.memPercent = memPercent;
		this.cpuPercent = cpuPercent;
	}
	public double getMemUsed(){
		return this.memUsed;
	}
	public double getMemPercent(){
		return this.memPercent;
	}
	public double getCpuPercent() {
		return this.cpuPercent;
	}
	public String getProcessName() {
		return processName;
	}
	public String getPid() {
		return pid;
	}
}
