package com.welsato.newfigtreebible.selection;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public final class Dates {

  public static final class Companion {
    /**
     * 표시용 날짜 형식으로 변환
     * 24시간이 넘어가는 경우 "20" + 짧은 날짜 형식으로, 그 외에는 "x시간 전", "x분 전", "방금 전"의 형식으로 리턴한다.
     */
    public final String format(Date date) {
      Intrinsics.checkParameterIsNotNull(date, "date");
      // Seconds elapsed; a date in the future gives a negative value here, which ends up as "방금
      // 전".
      long seconds =
          (new Date().getTime() - date.getTime()) / 1000;
      // Whole minutes, truncated: 119 seconds gives 1, which still prints "방금 전".
      long minutes = seconds / 60;
      long hours;
      String beforeString = "";
      // Exactly 24 hours still takes the hours branch; 1500 minutes gives hours 25 and the date
      // form.
      if ((hours = minutes / 60) > 24) { // 24시간을 넘는 경우에는 출력 포맷을 바꿈 -> 년 월 일
        String newDate = DateFormat.getDateInstance(DateFormat.SHORT, Locale.KOREA).format(date);
        beforeString = "20" + newDate + " ";
      } else if (hours < 1) {
        if (1 >= minutes) {
          beforeString = "방금 전";
        } else {
          beforeString = minutes + "분 전 ";
        }
      } else {
        beforeString = hours + "시간 전 ";
      }
      return beforeString;
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }

  }

  public static final Companion Companion = new Companion(null);
}
