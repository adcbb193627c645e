/*
 * Wraps one immutable integer id, exposed both as a public final field and through getId.
 */
package com.draritro.drinkwaterreminder.data;

public class IdHolder{
	public final int id;
	public IdHolder(int id) {
		super();
		this.id = id;
	}
	public int getId(){
		return id;
	}
}
