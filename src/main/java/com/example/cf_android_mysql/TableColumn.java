/*
 * Holds one row's values in seven String fields and one int, each read and written only through
 * its own getter and setter with no checks; unset strings stay null and o stays 0.
 */
package com.example.cf_android_mysql;

/**
 * One row read from the local database: its values by column letter.
 */
public class TableColumn {

	private String a, b, c, d, e, f, i;
	private int o;

	public String getA() { return a; }
	public void setA(String a) { this.a = a; }
	public String getB() { return b; }
	public void setB(String b) { this.b = b; }
	public String getC() { return c; }
	public void setC(String c) { this.c = c; }
	public String getD() { return d; }
	public void setD(String d) { this.d = d; }
	public String getE() { return e; }
	public void setE(String e) { this.e = e; }
	public String getF() { return f; }
	public void setF(String f) { this.f = f; }
	public String getI() { return i; }
	public void setI(String i) { this.i = i; }
	public int getO() { return o; }
	public void setO(int o) { this.o = o; }
}
