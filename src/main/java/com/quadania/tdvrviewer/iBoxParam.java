/*
 * Holds one DVR connection's name, address, port and login in growable buffers, and returns String
 * copies from the getters. setParam appends rather than replaces, so Param_Clear must run before
 * an object is reused; otherwise "ab" set twice reads "abab".
 */
package com.quadania.tdvrviewer;

import android.util.Log;

public class iBoxParam {
	private StringBuffer dvrname;
	private StringBuffer ipaddr;
	private int port;
	private StringBuffer logid;
	private StringBuffer logpw;
	
	public iBoxParam(){
		// These capacities are only initial sizes; the buffers grow past them.
		dvrname = new StringBuffer(32);
		ipaddr  = new StringBuffer(128);
		logid   = new StringBuffer(128);
		logpw   = new StringBuffer(128);
	}
	
	public void Param_Clear(){
		dvrname.delete(0, dvrname.length());
		ipaddr.delete(0, ipaddr.length());
		port = 0;
		logid.delete(0, logid.length());
		logpw.delete(0, logpw.length());
	}
	
	public void setParam(String dvr_name, String ip_addr, String dvr_port, String log_id, String log_pw){
		dvrname.append(dvr_name);
		ipaddr.append(ip_addr);
		// A non-numeric or empty port throws NumberFormatException after the name and address have
		// already been appended.
		port =  Integer.parseInt(dvr_port);
		logid.append(log_id);
		logpw.append(log_pw);
	}
	
	public String get_param_dvrName(){
		return dvrname.toString();
	}
	
	public String get_param_ipAddr(){
		return ipaddr.toString();
	}
	
	public int get_param_port(){
		return port;
	}
	
	public String get_param_logid(){
		return logid.toString();
	}
	
	public String get_param_logpw(){
		return logpw.toString();
	}
	
	public void Param_dump(){
		Log.i("PARAM DUMP", "dvrname: " + dvrname);
		Log.i("PARAM DUMP", "ipaddr: " + ipaddr);
		Log.i("PARAM DUMP", "port: " + port);
		Log.i("PARAM DUMP", "Logid: " + logid);
		// The password is masked rather than logged.
		Log.i("PARAM DUMP", "Logpw: ****");
	}
	
}
