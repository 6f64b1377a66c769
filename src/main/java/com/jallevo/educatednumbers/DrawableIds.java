package com.jallevo.educatednumbers;

public final class DrawableIds {
  public static final int firstIcon = 2130837509;
  public static final int secondIcon = 2130837510;

}
