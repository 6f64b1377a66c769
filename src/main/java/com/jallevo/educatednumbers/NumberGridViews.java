/*
 * Collects the widgets of an already inflated number-grid screen into parallel arrays, so other
 * code can reach each widget by its position instead of by resource id. The constructor reads the
 * game's draw settings and generator parameters, decides how many widgets of each kind to gather,
 * and calls one builder per group; each builder runs findViewById on the same root view in a fixed
 * order. Two string tables are loaded from resources next to the views. When one flag is set, the
 * constructor also attaches a watcher to each of the first five answer views so that it rewrites
 * its paired input view whenever its text changes.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Every field is public and is assigned only by the constructor, and nothing in this class
 * reassigns them afterwards, so callers read the arrays directly and rely on their lengths and
 * order.
 */
public class NumberGridViews {
	/**
	 * The grid arrays (header, label, side, cell, extra cell and note views) hold 30 entries, 35
	 * when drawCount is 7, or 50 when drawCount is not 7 and repeats exceeds 30. The per-number
	 * arrays hold 5 entries, or 10 when upperBound exceeds 5, except inputViews, which holds 5.
	 * All per-number arrays are empty in the branch that skips them. An entry is null wherever the
	 * layout lacks that id, because findViewById returns null in that case.
	 */
	public TextView[] headerViews, labelViews, sideViews, cellViews, answerViews, inputViews, tileViews, markViews, noteViews, hintViews, captionViews, badgeViews, extraCellViews;
	/**
	 * rowLayouts follows the grid sizes above. bottomLayouts holds two layouts, or stays null when
	 * the per-number branch is skipped. footerLayouts holds 4 or 9 layouts, and sectionLayouts
	 * holds 4 or 10, or none.
	 */
	public LinearLayout[] rowLayouts, bottomLayouts, footerLayouts, sectionLayouts;
	/**
	 * frameCells has the same length as the per-number arrays. frameLayouts holds 14 or 22 layouts
	 * and stays null whenever useHistory is true.
	 */
	public FrameLayout[] frameCells, frameLayouts;
	
	/**
	 * Fifty resource strings from getLabels, filled in every mode, where position is the only key.
	 */
	public String[] labels;
	/**
	 * Copies of one caption string: 5 or 6 of them, or none when the per-number branch is skipped.
	 */
	public String[] captions;
	
	/**
	 * Expects source to be the root of an already inflated layout that contains every id looked up
	 * below, and expects currentGame to have non-null drawSettings and generatorParams. Those two
	 * objects are read only while this constructor runs and are not stored.
	 */
	public NumberGridViews(DrawGame currentGame, Context context, View source) {
		// These seven grid builders don't depend on one another's results. Each one picks its own
		// size from drawCount and repeats, so the grid arrays stay the same length as one another.
		headerViews = buildHeaderViews(source, currentGame);
		rowLayouts = buildRowLayouts(source, currentGame);
		labelViews = buildLabelViews(source, currentGame);
		cellViews = buildCellViews(source, currentGame);
		extraCellViews = buildExtraCellViews(source, currentGame);
		sideViews = buildSideViews(source, currentGame);
		noteViews = buildNoteViews(source, currentGame);
		footerLayouts = buildFooterLayouts(source, currentGame);
		// The labels are loaded the same way whatever the settings, so callers can index labels
		// even in the mode where the per-number arrays are empty.
		labels = getLabels(context);
		
		// Per-number widgets are built unless useHistory is false and drawCount is exactly 7. For
		// example, useHistory false with drawCount 7 takes the else branch, while useHistory false
		// with drawCount 6, or useHistory true with any drawCount, builds them.
		if (currentGame.drawSettings.useHistory || currentGame.drawSettings.drawCount != 7) {
			// upperBound alone sets the size here: upperBound 5 gives five answer views, and any
			// value from 6 up gives ten, with no larger size.
			answerViews = buildAnswerViews(source, currentGame.generatorParams.upperBound);
			// inputViews doesn't use upperBound and has five entries. Because the watcher loop
			// below runs over inputViews.length, only the first five answer views get a watcher,
			// even when ten are built.
			inputViews = buildInputViews(source, currentGame.generatorParams.upperBound);
			frameCells = buildFrameCells(source, currentGame.generatorParams.upperBound);
			hintViews = buildHintViews(source, currentGame.generatorParams.upperBound);
			tileViews = buildTileViews(source, currentGame.generatorParams.upperBound);
			badgeViews = buildBadgeViews(source, currentGame.generatorParams.upperBound);
			markViews = buildMarkViews(source, currentGame.generatorParams.upperBound);
			captionViews = buildCaptionViews(source, currentGame.generatorParams.upperBound);
			captions = buildCaptions(context, currentGame.generatorParams.upperBound);
			// bottomLayouts is assigned only on this path and doesn't depend on any setting.
			bottomLayouts = buildBottomLayouts(source);
			// The short list of 4 is chosen when groupSize is not a multiple of 5 or more than one
			// pick is made. For example, groupSize 10 with pickCount 1 gives 10 layouts, groupSize
			// 12 gives 4, and groupSize 10 with pickCount 2 also gives 4.
			sectionLayouts = buildSectionLayouts(source, currentGame.drawSettings.groupSize % 5 != 0 || currentGame.drawSettings.pickCount > 1);

			// This block sits inside the per-number branch, so answerViews and inputViews are the
			// looked-up arrays here and never the empty ones.
			if (currentGame.drawSettings.flagR) {
				// The words are indexed by the shown number minus one, so this array needs at
				// least as many entries as the largest number that can appear in an answer view.
				final String[] words = context.getResources().getStringArray(ArrayRes.a);
				// When an answer view shows exactly this string, the watcher copies it unchanged
				// into the input view instead of looking up a word.
				final String blankText = context.getResources().getString(StringIds.d2);
				// These final locals hold the two arrays so the anonymous watcher can capture
				// them. The watcher then reads these references and not the fields.
				final TextView[] inputs = inputViews;
				final TextView[] answers = answerViews;
				// Each answer view mirrors its number as a word into the matching input view
				for (int i = 0; i < inputViews.length; i++) {
					// A per-iteration final copy is needed because the loop variable i changes and
					// can't be captured by the anonymous class.
					final int index = i;
					TextWatcher tw = new TextWatcher() {
						// target and source are fixed when each watcher is created, one pair per
						// index. Inside the watcher, source means the answer view and hides the
						// constructor's source parameter.
						public TextView target = inputs[index];
						public TextView source = answers[index];
						public void afterTextChanged(Editable s) { }
						public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
						// The work is done in onTextChanged, which Android calls after the new
						// characters are already in the view, so reading the view's text here
						// gives the updated value. The other two callbacks do nothing.
						public void onTextChanged(CharSequence seq, int start, int before, int count) {
							// The whole current text is read from the answer view instead of using
							// seq with start and count, so the watcher always maps the complete
							// value.
							String answer = source.getText().toString();
							// The comparison with equals is exact and case-sensitive, so the blank
							// text padded with a space would fall through to the number branch.
							if (answer.equals(blankText)) target.setText(blankText);
							else {
								// Precondition: any text other than the blank string must be a
								// decimal integer from 1 to words.length. Integer.valueOf throws
								// NumberFormatException for text such as a letter, and 0 or a
								// value above the array length throws
								// ArrayIndexOutOfBoundsException on the next line, inside the
								// text-change callback.
								int value = Integer.valueOf(answer).intValue();
								// Worked example: an answer view showing 3 sets its input view to
								// words[2], the third entry of the array resource.
								target.setText(words[value - 1]);
							}
						}
					
					};
					// The watcher is registered once per construction. Building a second
					// NumberGridViews on the same view tree adds another watcher to the same
					// answer views.
					answers[i].addTextChangedListener(tw);
				}
			}
		} else {
			// Empty arrays let callers loop over these fields without null checks in this mode.
			// bottomLayouts isn't set on this path and stays null.
			answerViews = new TextView[0];
			inputViews = new TextView[0];
			frameCells = new FrameLayout[0];
			hintViews = new TextView[0];
			tileViews = new TextView[0];
			badgeViews = new TextView[0];
			markViews = new TextView[0];
			captionViews = new TextView[0];
			captions = new String[0];
			sectionLayouts = new LinearLayout[0];
		}
		
		// frameLayouts is filled only when useHistory is false. With useHistory true it stays
		// null, so callers must check that setting before using it.
		if (!currentGame.drawSettings.useHistory) {
			// Fourteen frames in a fixed order, with position as the only key. Reordering these
			// ids changes which frame callers reach at each index.
			frameLayouts = new FrameLayout[] {
				(FrameLayout) source.findViewById(ViewIds.U1),
				(FrameLayout) source.findViewById(ViewIds.V1),
				(FrameLayout) source.findViewById(ViewIds.W1),
				(FrameLayout) source.findViewById(ViewIds.X1),
				(FrameLayout) source.findViewById(ViewIds.Y1),
				(FrameLayout) source.findViewById(ViewIds.Z1),
				
				(FrameLayout) source.findViewById(ViewIds.l2),
				(FrameLayout) source.findViewById(ViewIds.m2),
				(FrameLayout) source.findViewById(ViewIds.n2),
				(FrameLayout) source.findViewById(ViewIds.o2),
				(FrameLayout) source.findViewById(ViewIds.p2),
				(FrameLayout) source.findViewById(ViewIds.q2),
				(FrameLayout) source.findViewById(ViewIds.d2),
				(FrameLayout) source.findViewById(ViewIds.u2),
			};
			
			// Uses the same repeats threshold as the grid builders and adds eight more frames, for
			// 22 in all. Unlike the grid builders, drawCount has no effect here.
			if (currentGame.generatorParams.repeats > 30) {
				frameLayouts = ArrayUtils.concatArrays(frameLayouts, new FrameLayout[] {
					(FrameLayout) source.findViewById(ViewIds.a2),
					(FrameLayout) source.findViewById(ViewIds.b2),
					(FrameLayout) source.findViewById(ViewIds.c2),
					(FrameLayout) source.findViewById(ViewIds.T1),
					(FrameLayout) source.findViewById(ViewIds.r2),
					(FrameLayout) source.findViewById(ViewIds.s2),
					(FrameLayout) source.findViewById(ViewIds.t2),
					(FrameLayout) source.findViewById(ViewIds.k2),
				});
			}
		}
	
	}
	
	/**
	 * shortList picks between two different sets of ids, not one set cut short: 4 layouts when
	 * true, 10 when false.
	 */
	private LinearLayout[] buildSectionLayouts(View source, boolean shortList) {
		
		return shortList ? 
			new LinearLayout[] {
				(LinearLayout) source.findViewById(ViewIds.Ug),
				(LinearLayout) source.findViewById(ViewIds.Wg),
				(LinearLayout) source.findViewById(ViewIds.Yg),
				(LinearLayout) source.findViewById(ViewIds.ah),
			}
			:
			new LinearLayout[] {
				(LinearLayout) source.findViewById(ViewIds.K1),
				(LinearLayout) source.findViewById(ViewIds.L1),
				(LinearLayout) source.findViewById(ViewIds.M1),
				(LinearLayout) source.findViewById(ViewIds.N1),
				
				(LinearLayout) source.findViewById(ViewIds.O1),
				(LinearLayout) source.findViewById(ViewIds.P1),
				(LinearLayout) source.findViewById(ViewIds.Q1),
				(LinearLayout) source.findViewById(ViewIds.R1),
				
				(LinearLayout) source.findViewById(ViewIds.S1),
				(LinearLayout) source.findViewById(ViewIds.J1),
			};
	}

	/**
	 * The upperBound parameter is not read, so the result has five views regardless of the number
	 * range.
	 */
	private TextView[] buildInputViews(View source, int upperBound) {
		return new TextView[] {
			(TextView) source.findViewById(ViewIds.vV),
			(TextView) source.findViewById(ViewIds.wV),
			(TextView) source.findViewById(ViewIds.xV),
			(TextView) source.findViewById(ViewIds.yV),
			(TextView) source.findViewById(ViewIds.zV),
		};
	}
	
	/**
	 * Static because it uses no instance state. The two layouts are looked up on every call to the
	 * constructor that takes the per-number branch.
	 */
	private static LinearLayout[] buildBottomLayouts(View source) {
		return new LinearLayout[] {
			(LinearLayout) source.findViewById(ViewIds.i2),
			(LinearLayout) source.findViewById(ViewIds.j2),
		};
	}

	/**
	 * The first five frames are always looked up. The array order is the index callers use, so the
	 * five extra ids must stay in their listed order, including the one that closes the list.
	 */
	private FrameLayout[] buildFrameCells(View source, int upperBound) {
		FrameLayout[] frameCells = new FrameLayout[] {
			(FrameLayout) source.findViewById(ViewIds.mX),
			(FrameLayout) source.findViewById(ViewIds.XW),
			(FrameLayout) source.findViewById(ViewIds.ZW),
			(FrameLayout) source.findViewById(ViewIds.bX),
			(FrameLayout) source.findViewById(ViewIds.dX),
		};
		
		// Only two sizes exist: upperBound 5 or less gives five frames, and anything above 5, such
		// as 20, gives ten.
		if (upperBound > 5) {
			frameCells = ArrayUtils.concatArrays(frameCells, new FrameLayout[] {
				(FrameLayout) source.findViewById(ViewIds.fX),
				(FrameLayout) source.findViewById(ViewIds.hX),
				(FrameLayout) source.findViewById(ViewIds.jX),
				(FrameLayout) source.findViewById(ViewIds.lX),
				(FrameLayout) source.findViewById(ViewIds.VW),
			});
		}
		
		return frameCells;
	}

	/**
	 * Built like the other per-number arrays: five tiles, or ten when upperBound exceeds 5.
	 */
	private TextView[] buildTileViews(View source, int upperBound) {
		TextView[] tileViews;
		
		tileViews = new TextView[] {
			(TextView) source.findViewById(ViewIds.KV),
			(TextView) source.findViewById(ViewIds.MV),
			(TextView) source.findViewById(ViewIds.NV),
			(TextView) source.findViewById(ViewIds.OV),
			(TextView) source.findViewById(ViewIds.PV),
		};
		
		// Same threshold as frameCells, which keeps the tile array the same length as frameCells
		// for any upperBound.
		if (upperBound > 5) {
			tileViews = ArrayUtils.concatArrays(tileViews, new TextView[] {
				(TextView) source.findViewById(ViewIds.QV),
				(TextView) source.findViewById(ViewIds.RV),
				(TextView) source.findViewById(ViewIds.SV),
				(TextView) source.findViewById(ViewIds.TV),
				(TextView) source.findViewById(ViewIds.LV),
			});
		}
		return tileViews;
	}

	/**
	 * Five badges, or ten when upperBound exceeds 5, matching the other per-number arrays element
	 * for element in count.
	 */
	private TextView[] buildBadgeViews(View source, int upperBound) {
		TextView[] badgeViews;

		badgeViews = new TextView[] {
			(TextView) source.findViewById(ViewIds.L10),
			(TextView) source.findViewById(ViewIds.N10),
			(TextView) source.findViewById(ViewIds.O10),
			(TextView) source.findViewById(ViewIds.P10),
			(TextView) source.findViewById(ViewIds.Q10),
		};

		if (upperBound > 5) {
			badgeViews = ArrayUtils.concatArrays(badgeViews, new TextView[] {
				(TextView) source.findViewById(ViewIds.R10),
				(TextView) source.findViewById(ViewIds.S10),
				(TextView) source.findViewById(ViewIds.T10),
				(TextView) source.findViewById(ViewIds.U10),
				(TextView) source.findViewById(ViewIds.M10),
			});
		}
		return badgeViews;
	}
	
	/**
	 * Produces plain strings, not views. Its length rule differs from the view builders: 6 strings
	 * when upperBound exceeds 5, not 10.
	 */
	private String[] buildCaptions(Context context, int upperBound) {
		// The length is taken from the raw resource text before any newline is replaced, so it
		// also counts the newline characters.
		int sLength = context.getResources().getString(StringIds.r0).length();
		String caption = context.getResources().getString(StringIds.r0);
		// Text longer than seven characters has every newline turned into a space. The length
		// stays the same, because each newline is swapped one for one. Text of seven characters or
		// fewer keeps its line breaks.
		if (sLength > 7) caption = caption.replace("\n", " ");
		
		// Each slot holds the same String reference. For upperBound 10 the result has six entries,
		// while captionViews has ten, so the two arrays don't line up past index 5.
		String[] captions = upperBound > 5 ?
			new String[] {caption, caption, caption, caption, caption, caption} :
			new String[] {caption, caption, caption, caption, caption};
			
		return captions;
	}

	/**
	 * Static and package-visible because it needs only the root view and upperBound, so other code
	 * can build the hint array without an instance. Five hints, or ten when upperBound exceeds 5.
	 */
	static TextView[] buildHintViews(View source, int upperBound) {
		TextView[] hintViews = new TextView[] {
			(TextView) source.findViewById(ViewIds.i0),
			(TextView) source.findViewById(ViewIds.k0),
			(TextView) source.findViewById(ViewIds.l0),
			(TextView) source.findViewById(ViewIds.m0),
			(TextView) source.findViewById(ViewIds.n0),
		};
		
		if (upperBound > 5) {
			hintViews = ArrayUtils.concatArrays(hintViews, new TextView[] {
				(TextView) source.findViewById(ViewIds.o0),
				(TextView) source.findViewById(ViewIds.p0),
				(TextView) source.findViewById(ViewIds.q0),
				(TextView) source.findViewById(ViewIds.r0),
				(TextView) source.findViewById(ViewIds.j0),
			});
		}
		return hintViews;
	}

	/**
	 * Five caption views, or ten when upperBound exceeds 5. The text for them comes from the
	 * separate captions array.
	 */
	private TextView[] buildCaptionViews(View source, int upperBound) {
		TextView[] captionViews;
		
		captionViews = new TextView[] {
			(TextView) source.findViewById(ViewIds.t00),
			(TextView) source.findViewById(ViewIds.v00),
			(TextView) source.findViewById(ViewIds.w00),
			(TextView) source.findViewById(ViewIds.x00),
			(TextView) source.findViewById(ViewIds.y00),
		};
		
		if (upperBound > 5) {
			captionViews = ArrayUtils.concatArrays(captionViews, new TextView[] {
				(TextView) source.findViewById(ViewIds.z00),
				(TextView) source.findViewById(ViewIds.A00),
				(TextView) source.findViewById(ViewIds.B00),
				(TextView) source.findViewById(ViewIds.C00),
				(TextView) source.findViewById(ViewIds.u00),
			});
		}

		return captionViews;
	}
	
	/**
	 * Five marks, or ten when upperBound exceeds 5, in the same listing pattern as the other
	 * per-number arrays.
	 */
	private TextView[] buildMarkViews(View source, int upperBound) {
		TextView[] markViews;
		
		markViews = new TextView[] {
			(TextView) source.findViewById(ViewIds.lZ),
			(TextView) source.findViewById(ViewIds.nZ),
			(TextView) source.findViewById(ViewIds.oZ),
			(TextView) source.findViewById(ViewIds.pZ),
			(TextView) source.findViewById(ViewIds.qZ),
		};
		
		if (upperBound > 5) {
			markViews = ArrayUtils.concatArrays(markViews, new TextView[] {
				(TextView) source.findViewById(ViewIds.rZ),
				(TextView) source.findViewById(ViewIds.sZ),
				(TextView) source.findViewById(ViewIds.tZ),
				(TextView) source.findViewById(ViewIds.uZ),
				(TextView) source.findViewById(ViewIds.mZ),
			});
		}

		return markViews;
	}
	
	/**
	 * These are the views the watcher in the constructor listens to. Their order decides which
	 * input view each one rewrites, so answerViews[i] drives inputViews[i] for i below 5.
	 */
	private TextView[] buildAnswerViews(View source, int upperBound) {
		TextView[] answerViews = new TextView[] {
			(TextView) source.findViewById(ViewIds.TW),
			(TextView) source.findViewById(ViewIds.WW),
			(TextView) source.findViewById(ViewIds.YW),
			(TextView) source.findViewById(ViewIds.aX),
			(TextView) source.findViewById(ViewIds.cX),
		};
		
		if (upperBound > 5) {
			answerViews = ArrayUtils.concatArrays(answerViews, new TextView[] {
				(TextView) source.findViewById(ViewIds.eX),
				(TextView) source.findViewById(ViewIds.gX),
				(TextView) source.findViewById(ViewIds.iX),
				(TextView) source.findViewById(ViewIds.kX),
				(TextView) source.findViewById(ViewIds.UW),
			});
		}
		
		return answerViews;
	}
	
	/**
	 * The base list has 30 rows. drawCount 7 is tested before repeats, so a game with drawCount 7
	 * and repeats 40 gets 35 rows, not 50.
	 */
	private LinearLayout[] buildRowLayouts(View source, DrawGame currentGame) {
		
		LinearLayout[] rows = new LinearLayout[] {
			(LinearLayout) source.findViewById(ViewIds.KX),
			(LinearLayout) source.findViewById(ViewIds.gY),
			(LinearLayout) source.findViewById(ViewIds.CY),
			(LinearLayout) source.findViewById(ViewIds.YY),
			(LinearLayout) source.findViewById(ViewIds.cZ),
			
			(LinearLayout) source.findViewById(ViewIds.eZ),
			(LinearLayout) source.findViewById(ViewIds.gZ),
			(LinearLayout) source.findViewById(ViewIds.iZ),
			(LinearLayout) source.findViewById(ViewIds.kZ),
			
			(LinearLayout) source.findViewById(ViewIds.rX),
			(LinearLayout) source.findViewById(ViewIds.tX),
			(LinearLayout) source.findViewById(ViewIds.vX),
			(LinearLayout) source.findViewById(ViewIds.xX),
			(LinearLayout) source.findViewById(ViewIds.zX),
			
			(LinearLayout) source.findViewById(ViewIds.BX),
			(LinearLayout) source.findViewById(ViewIds.DX),
			(LinearLayout) source.findViewById(ViewIds.FX),
			(LinearLayout) source.findViewById(ViewIds.HX),
			(LinearLayout) source.findViewById(ViewIds.JX),
			
			(LinearLayout) source.findViewById(ViewIds.NX),
			(LinearLayout) source.findViewById(ViewIds.PX),
			(LinearLayout) source.findViewById(ViewIds.RX),
			(LinearLayout) source.findViewById(ViewIds.TX),
			(LinearLayout) source.findViewById(ViewIds.VX),

			(LinearLayout) source.findViewById(ViewIds.XX),
			(LinearLayout) source.findViewById(ViewIds.ZX),
			(LinearLayout) source.findViewById(ViewIds.bY),
			(LinearLayout) source.findViewById(ViewIds.dY),
			(LinearLayout) source.findViewById(ViewIds.fY),
			
			(LinearLayout) source.findViewById(ViewIds.jY),
		};
		
		// Adds the next five rows, for 35 in all. These are the same ids that start the longer
		// extension below, so index 30 is the same row in both modes.
		if (currentGame.drawSettings.drawCount == 7) {
			rows = ArrayUtils.concatArrays(rows, new LinearLayout[] {
				(LinearLayout) source.findViewById(ViewIds.lY),
				(LinearLayout) source.findViewById(ViewIds.nY),
				(LinearLayout) source.findViewById(ViewIds.pY),
				(LinearLayout) source.findViewById(ViewIds.rY),
				(LinearLayout) source.findViewById(ViewIds.tY),
			});
		} else if (currentGame.generatorParams.repeats > 30) {
			// Adds twenty rows when repeats is above 30, for 50 in all. repeats of exactly 30
			// leaves the base 30.
			rows = ArrayUtils.concatArrays(rows, new LinearLayout[] {
				(LinearLayout) source.findViewById(ViewIds.lY),
				(LinearLayout) source.findViewById(ViewIds.nY),
				(LinearLayout) source.findViewById(ViewIds.pY),
				(LinearLayout) source.findViewById(ViewIds.rY),
				(LinearLayout) source.findViewById(ViewIds.tY),
				
				(LinearLayout) source.findViewById(ViewIds.vY),
				(LinearLayout) source.findViewById(ViewIds.xY),
				(LinearLayout) source.findViewById(ViewIds.zY),
				(LinearLayout) source.findViewById(ViewIds.BY),
				(LinearLayout) source.findViewById(ViewIds.FY),
				
				(LinearLayout) source.findViewById(ViewIds.HY),
				(LinearLayout) source.findViewById(ViewIds.JY),
				(LinearLayout) source.findViewById(ViewIds.LY),
				(LinearLayout) source.findViewById(ViewIds.NY),
				(LinearLayout) source.findViewById(ViewIds.PY),
				
				(LinearLayout) source.findViewById(ViewIds.RY),
				(LinearLayout) source.findViewById(ViewIds.TY),
				(LinearLayout) source.findViewById(ViewIds.VY),
				(LinearLayout) source.findViewById(ViewIds.XY),
				(LinearLayout) source.findViewById(ViewIds.bZ),
			});
		}
		
		return rows;
	}

	/**
	 * Cells follow the row sizes: 30, or 35 when drawCount is 7, or 50 when repeats exceeds 30.
	 * The caller relies on this array having the same length as the other grid arrays.
	 */
	private TextView[] buildCellViews(View source, DrawGame currentGame) {
		TextView[] cells = new TextView[] {
			(TextView) source.findViewById(ViewIds.UV),
			(TextView) source.findViewById(ViewIds.fW),
			(TextView) source.findViewById(ViewIds.qW),
			(TextView) source.findViewById(ViewIds.BW),
			(TextView) source.findViewById(ViewIds.MW),
			
			(TextView) source.findViewById(ViewIds.OW),
			(TextView) source.findViewById(ViewIds.PW),
			(TextView) source.findViewById(ViewIds.QW),
			(TextView) source.findViewById(ViewIds.RW),
			(TextView) source.findViewById(ViewIds.VV),
			
			(TextView) source.findViewById(ViewIds.WV),
			(TextView) source.findViewById(ViewIds.XV),
			(TextView) source.findViewById(ViewIds.YV),
			(TextView) source.findViewById(ViewIds.ZV),
			(TextView) source.findViewById(ViewIds.aW),
			
			(TextView) source.findViewById(ViewIds.bW),
			(TextView) source.findViewById(ViewIds.cW),
			(TextView) source.findViewById(ViewIds.dW),
			(TextView) source.findViewById(ViewIds.eW),
			(TextView) source.findViewById(ViewIds.gW),
			
			(TextView) source.findViewById(ViewIds.hW),
			(TextView) source.findViewById(ViewIds.iW),
			(TextView) source.findViewById(ViewIds.jW),
			(TextView) source.findViewById(ViewIds.kW),
			(TextView) source.findViewById(ViewIds.lW),
			
			(TextView) source.findViewById(ViewIds.mW),
			(TextView) source.findViewById(ViewIds.nW),
			(TextView) source.findViewById(ViewIds.oW),
			(TextView) source.findViewById(ViewIds.pW),
			(TextView) source.findViewById(ViewIds.rW)
		};
		
		// The drawCount branch wins over repeats, so only one of the two extensions is ever
		// applied.
		if (currentGame.drawSettings.drawCount == 7) {
			cells = ArrayUtils.concatArrays(cells, new TextView[] {
				(TextView) source.findViewById(ViewIds.sW),
				(TextView) source.findViewById(ViewIds.tW),
				(TextView) source.findViewById(ViewIds.uW),
				(TextView) source.findViewById(ViewIds.vW),
				(TextView) source.findViewById(ViewIds.wW),
			});
		} else if (currentGame.generatorParams.repeats > 30) {
			cells = ArrayUtils.concatArrays(cells, new TextView[] {
				(TextView) source.findViewById(ViewIds.sW),
				(TextView) source.findViewById(ViewIds.tW),
				(TextView) source.findViewById(ViewIds.uW),
				(TextView) source.findViewById(ViewIds.vW),
				(TextView) source.findViewById(ViewIds.wW),

				(TextView) source.findViewById(ViewIds.xW),
				(TextView) source.findViewById(ViewIds.yW),
				(TextView) source.findViewById(ViewIds.zW),
				(TextView) source.findViewById(ViewIds.AW),
				(TextView) source.findViewById(ViewIds.CW),
				
				(TextView) source.findViewById(ViewIds.DW),
				(TextView) source.findViewById(ViewIds.EW),
				(TextView) source.findViewById(ViewIds.FW),
				(TextView) source.findViewById(ViewIds.GW),
				(TextView) source.findViewById(ViewIds.HW),
				
				(TextView) source.findViewById(ViewIds.IW),
				(TextView) source.findViewById(ViewIds.JW),
				(TextView) source.findViewById(ViewIds.KW),
				(TextView) source.findViewById(ViewIds.LW),
				(TextView) source.findViewById(ViewIds.NW),
			});
		}
		
		return cells;
	}

	/**
	 * A second grid of 30 cells with the same extension rules, so extraCellViews always has the
	 * same length as cellViews.
	 */
	private TextView[] buildExtraCellViews(View source, DrawGame currentGame) {
		TextView[] cells = new TextView[] {
			(TextView) source.findViewById(ViewIds.V10),
			(TextView) source.findViewById(ViewIds.g20),
			(TextView) source.findViewById(ViewIds.r20),
			(TextView) source.findViewById(ViewIds.C20),
			(TextView) source.findViewById(ViewIds.N20),
			
			(TextView) source.findViewById(ViewIds.P20),
			(TextView) source.findViewById(ViewIds.Q20),
			(TextView) source.findViewById(ViewIds.R20),
			(TextView) source.findViewById(ViewIds.S20),
			(TextView) source.findViewById(ViewIds.W10),
			
			(TextView) source.findViewById(ViewIds.X10),
			(TextView) source.findViewById(ViewIds.Y10),
			(TextView) source.findViewById(ViewIds.Z10),
			(TextView) source.findViewById(ViewIds.a20),
			(TextView) source.findViewById(ViewIds.b20),
			
			(TextView) source.findViewById(ViewIds.c20),
			(TextView) source.findViewById(ViewIds.d20),
			(TextView) source.findViewById(ViewIds.e20),
			(TextView) source.findViewById(ViewIds.f20),
			(TextView) source.findViewById(ViewIds.h20),
			
			(TextView) source.findViewById(ViewIds.i20),
			(TextView) source.findViewById(ViewIds.j20),
			(TextView) source.findViewById(ViewIds.k20),
			(TextView) source.findViewById(ViewIds.l20),
			(TextView) source.findViewById(ViewIds.m20),
			
			(TextView) source.findViewById(ViewIds.n20),
			(TextView) source.findViewById(ViewIds.o20),
			(TextView) source.findViewById(ViewIds.p20),
			(TextView) source.findViewById(ViewIds.q20),
			(TextView) source.findViewById(ViewIds.s20)
		};
		
		// The five added ids also open the twenty-id extension below, which keeps indexes 30 to 34
		// the same in both modes.
		if (currentGame.drawSettings.drawCount == 7) {
			cells = ArrayUtils.concatArrays(cells, new TextView[] {
				(TextView) source.findViewById(ViewIds.t20),
				(TextView) source.findViewById(ViewIds.u20),
				(TextView) source.findViewById(ViewIds.v20),
				(TextView) source.findViewById(ViewIds.w20),
				(TextView) source.findViewById(ViewIds.x20),
			});
		} else if (currentGame.generatorParams.repeats > 30) {
			cells = ArrayUtils.concatArrays(cells, new TextView[] {
				(TextView) source.findViewById(ViewIds.t20),
				(TextView) source.findViewById(ViewIds.u20),
				(TextView) source.findViewById(ViewIds.v20),
				(TextView) source.findViewById(ViewIds.w20),
				(TextView) source.findViewById(ViewIds.x20),

				(TextView) source.findViewById(ViewIds.y20),
				(TextView) source.findViewById(ViewIds.z20),
				(TextView) source.findViewById(ViewIds.A20),
				(TextView) source.findViewById(ViewIds.B20),
				(TextView) source.findViewById(ViewIds.D20),
				
				(TextView) source.findViewById(ViewIds.E20),
				(TextView) source.findViewById(ViewIds.F20),
				(TextView) source.findViewById(ViewIds.G20),
				(TextView) source.findViewById(ViewIds.H20),
				(TextView) source.findViewById(ViewIds.I20),
				
				(TextView) source.findViewById(ViewIds.J20),
				(TextView) source.findViewById(ViewIds.K20),
				(TextView) source.findViewById(ViewIds.L20),
				(TextView) source.findViewById(ViewIds.M20),
				(TextView) source.findViewById(ViewIds.O20),
			});
		}
		
		return cells;
	}

	/**
	 * Static because it uses no instance state. Footers depend on groupSize and not on drawCount
	 * or repeats.
	 */
	private static LinearLayout[] buildFooterLayouts(View source, DrawGame currentGame) {
		LinearLayout[] sizableFooters = new LinearLayout[] {
			(LinearLayout) source.findViewById(ViewIds.hM),
			(LinearLayout) source.findViewById(ViewIds.ek),
			(LinearLayout) source.findViewById(ViewIds.fk),
			(LinearLayout) source.findViewById(ViewIds.gk),
		};
		
		// groupSize 10 gives 4 + 5 = 9 footers, and groupSize 7 gives 4. groupSize 0 also gives 9,
		// because 0 % 5 is 0.
		if (currentGame.drawSettings.groupSize % 5 == 0) {
			sizableFooters = ArrayUtils.concatArrays(sizableFooters, new LinearLayout[] {
				(LinearLayout) source.findViewById(ViewIds.hk),
				(LinearLayout) source.findViewById(ViewIds.ik),
				(LinearLayout) source.findViewById(ViewIds.jk),
				(LinearLayout) source.findViewById(ViewIds.kk),
				(LinearLayout) source.findViewById(ViewIds.dk),
			});
		}
		
		return sizableFooters;
	}

	/**
	 * Public and static, so it can be called with any Context without an instance. It returns 50
	 * strings, each fetched separately from resources, and callers index them by position only, so
	 * the order must stay as listed.
	 */
	public static String[] getLabels(Context context) {
		return new String[] {
			context.getResources().getString(StringIds.g),
			context.getResources().getString(StringIds.r),
			context.getResources().getString(StringIds.C),
			context.getResources().getString(StringIds.N),
			context.getResources().getString(StringIds.Y),
			context.getResources().getString(StringIds.a0),
			context.getResources().getString(StringIds.b0),
			context.getResources().getString(StringIds.c0),
			context.getResources().getString(StringIds.d0),
			context.getResources().getString(StringIds.h),
			context.getResources().getString(StringIds.i),
			context.getResources().getString(StringIds.j),
			context.getResources().getString(StringIds.k),
			context.getResources().getString(StringIds.l),
			context.getResources().getString(StringIds.m),
			context.getResources().getString(StringIds.n),
			context.getResources().getString(StringIds.o),
			context.getResources().getString(StringIds.p),
			context.getResources().getString(StringIds.q),
			context.getResources().getString(StringIds.s),
			context.getResources().getString(StringIds.t),
			context.getResources().getString(StringIds.u),
			context.getResources().getString(StringIds.v),
			context.getResources().getString(StringIds.w),
			context.getResources().getString(StringIds.x),
			context.getResources().getString(StringIds.y),
			context.getResources().getString(StringIds.z),
			context.getResources().getString(StringIds.A),
			context.getResources().getString(StringIds.B),
			context.getResources().getString(StringIds.D),
			context.getResources().getString(StringIds.E),
			context.getResources().getString(StringIds.F),
			context.getResources().getString(StringIds.G),
			context.getResources().getString(StringIds.H),
			context.getResources().getString(StringIds.I),
			context.getResources().getString(StringIds.J),
			context.getResources().getString(StringIds.K),
			context.getResources().getString(StringIds.L),
			context.getResources().getString(StringIds.M),
			context.getResources().getString(StringIds.O),
			context.getResources().getString(StringIds.P),
			context.getResources().getString(StringIds.Q),
			context.getResources().getString(StringIds.R),
			context.getResources().getString(StringIds.S),
			context.getResources().getString(StringIds.T),
			context.getResources().getString(StringIds.U),
			context.getResources().getString(StringIds.V),
			context.getResources().getString(StringIds.W),
			context.getResources().getString(StringIds.X),
			context.getResources().getString(StringIds.Z),
		};
	}
	
	/**
	 * Thirty label views, extended by 5 when drawCount is 7 or by 20 when repeats exceeds 30.
	 * Positions line up with the other grid arrays by count.
	 */
	private TextView[] buildLabelViews(View source, DrawGame currentGame) {
		
		TextView[] openLabels = new TextView[] {
			(TextView) source.findViewById(ViewIds.u),
			(TextView) source.findViewById(ViewIds.F),
			(TextView) source.findViewById(ViewIds.Q),
			(TextView) source.findViewById(ViewIds.b0),
			(TextView) source.findViewById(ViewIds.d0),
			
			(TextView) source.findViewById(ViewIds.e0),
			(TextView) source.findViewById(ViewIds.f0),
			(TextView) source.findViewById(ViewIds.g0),
			(TextView) source.findViewById(ViewIds.h0),
			(TextView) source.findViewById(ViewIds.k),
			
			(TextView) source.findViewById(ViewIds.l),
			(TextView) source.findViewById(ViewIds.m),
			(TextView) source.findViewById(ViewIds.n),
			(TextView) source.findViewById(ViewIds.o),
			(TextView) source.findViewById(ViewIds.p),
			
			(TextView) source.findViewById(ViewIds.q),
			(TextView) source.findViewById(ViewIds.r),
			(TextView) source.findViewById(ViewIds.s),
			(TextView) source.findViewById(ViewIds.t),
			(TextView) source.findViewById(ViewIds.v),
			
			(TextView) source.findViewById(ViewIds.w),
			(TextView) source.findViewById(ViewIds.x),
			(TextView) source.findViewById(ViewIds.y),
			(TextView) source.findViewById(ViewIds.z),
			(TextView) source.findViewById(ViewIds.A),
			
			(TextView) source.findViewById(ViewIds.B),
			(TextView) source.findViewById(ViewIds.C),
			(TextView) source.findViewById(ViewIds.D),
			(TextView) source.findViewById(ViewIds.E),
			(TextView) source.findViewById(ViewIds.G),
		};
		
		// Checked before repeats, in the same order as in every other grid builder, so the label
		// count matches the cell and row counts.
		if (currentGame.drawSettings.drawCount == 7) {
			openLabels = ArrayUtils.concatArrays(openLabels, new TextView[] {
				(TextView) source.findViewById(ViewIds.H),
				(TextView) source.findViewById(ViewIds.I),
				(TextView) source.findViewById(ViewIds.J),
				(TextView) source.findViewById(ViewIds.K),
				(TextView) source.findViewById(ViewIds.L),
			});
		} else if (currentGame.generatorParams.repeats > 30) {
			openLabels = ArrayUtils.concatArrays(openLabels, new TextView[] {
				(TextView) source.findViewById(ViewIds.H),
				(TextView) source.findViewById(ViewIds.I),
				(TextView) source.findViewById(ViewIds.J),
				(TextView) source.findViewById(ViewIds.K),
				(TextView) source.findViewById(ViewIds.L),

				(TextView) source.findViewById(ViewIds.M),
				(TextView) source.findViewById(ViewIds.N),
				(TextView) source.findViewById(ViewIds.O),
				(TextView) source.findViewById(ViewIds.P),
				(TextView) source.findViewById(ViewIds.R),
				
				(TextView) source.findViewById(ViewIds.S),
				(TextView) source.findViewById(ViewIds.T),
				(TextView) source.findViewById(ViewIds.U),
				(TextView) source.findViewById(ViewIds.V),
				(TextView) source.findViewById(ViewIds.W),
				
				(TextView) source.findViewById(ViewIds.X),
				(TextView) source.findViewById(ViewIds.Y),
				(TextView) source.findViewById(ViewIds.Z),
				(TextView) source.findViewById(ViewIds.a0),
				(TextView) source.findViewById(ViewIds.c0),
			});
		}
		
		return openLabels;
	}

	/**
	 * Thirty notes, with the same extension rules as the other grid builders. The listing order
	 * differs from the id order in places, and only array position matters to callers.
	 */
	private TextView[] buildNoteViews(View source, DrawGame currentGame) {
		
		TextView[] notes = new TextView[] {
			(TextView) source.findViewById(ViewIds.D00),
			(TextView) source.findViewById(ViewIds.O00),
			(TextView) source.findViewById(ViewIds.Z00),
			(TextView) source.findViewById(ViewIds.k10),
			
			(TextView) source.findViewById(ViewIds.v10),
			(TextView) source.findViewById(ViewIds.x10),
			(TextView) source.findViewById(ViewIds.y10),
			(TextView) source.findViewById(ViewIds.z10),
			(TextView) source.findViewById(ViewIds.A10),
			
			(TextView) source.findViewById(ViewIds.E00),
			(TextView) source.findViewById(ViewIds.F00),
			(TextView) source.findViewById(ViewIds.G00),
			(TextView) source.findViewById(ViewIds.H00),
			(TextView) source.findViewById(ViewIds.I00),
			
			(TextView) source.findViewById(ViewIds.J00),
			(TextView) source.findViewById(ViewIds.K00),
			(TextView) source.findViewById(ViewIds.L00),
			(TextView) source.findViewById(ViewIds.M00),
			(TextView) source.findViewById(ViewIds.N00),
			
			(TextView) source.findViewById(ViewIds.P00),
			(TextView) source.findViewById(ViewIds.Q00),
			(TextView) source.findViewById(ViewIds.R00),
			(TextView) source.findViewById(ViewIds.S00),
			(TextView) source.findViewById(ViewIds.T00),
			
			(TextView) source.findViewById(ViewIds.U00),
			(TextView) source.findViewById(ViewIds.V00),
			(TextView) source.findViewById(ViewIds.W00),
			(TextView) source.findViewById(ViewIds.X00),
			(TextView) source.findViewById(ViewIds.Y00),
			
			(TextView) source.findViewById(ViewIds.a10),
		};
		
		// The drawCount case adds five notes; the repeats case further down adds those same five
		// followed by fifteen more.
		if (currentGame.drawSettings.drawCount == 7) {
			notes = ArrayUtils.concatArrays(notes, new TextView[] {
				(TextView) source.findViewById(ViewIds.b10),
				(TextView) source.findViewById(ViewIds.c10),
				(TextView) source.findViewById(ViewIds.d10),
				(TextView) source.findViewById(ViewIds.e10),
				(TextView) source.findViewById(ViewIds.f10),
			});
		} else if (currentGame.generatorParams.repeats > 30) {
			notes = ArrayUtils.concatArrays(notes, new TextView[] {
				(TextView) source.findViewById(ViewIds.b10),
				(TextView) source.findViewById(ViewIds.c10),
				(TextView) source.findViewById(ViewIds.d10),
				(TextView) source.findViewById(ViewIds.e10),
				(TextView) source.findViewById(ViewIds.f10),

				(TextView) source.findViewById(ViewIds.g10),
				(TextView) source.findViewById(ViewIds.h10),
				(TextView) source.findViewById(ViewIds.i10),
				(TextView) source.findViewById(ViewIds.j10),
				(TextView) source.findViewById(ViewIds.l10),
				
				(TextView) source.findViewById(ViewIds.m10),
				(TextView) source.findViewById(ViewIds.n10),
				(TextView) source.findViewById(ViewIds.o10),
				(TextView) source.findViewById(ViewIds.p10),
				(TextView) source.findViewById(ViewIds.q10),
				
				(TextView) source.findViewById(ViewIds.r10),
				(TextView) source.findViewById(ViewIds.s10),
				(TextView) source.findViewById(ViewIds.t10),
				(TextView) source.findViewById(ViewIds.u10),
				(TextView) source.findViewById(ViewIds.w10),
			});
		}
		
		return notes;
	}

	/**
	 * Thirty side views, grown to 35 or 50 by the same tests as the other grid arrays.
	 */
	private TextView[] buildSideViews(View source, DrawGame currentGame) {
		
		TextView[] sides = new TextView[] {
			(TextView) source.findViewById(ViewIds.vZ),
			(TextView) source.findViewById(ViewIds.GZ),
			(TextView) source.findViewById(ViewIds.RZ),
			(TextView) source.findViewById(ViewIds.c00),
			(TextView) source.findViewById(ViewIds.n00),
			
			(TextView) source.findViewById(ViewIds.p00),
			(TextView) source.findViewById(ViewIds.q00),
			(TextView) source.findViewById(ViewIds.r00),
			(TextView) source.findViewById(ViewIds.s00),
			(TextView) source.findViewById(ViewIds.wZ),
			
			(TextView) source.findViewById(ViewIds.xZ),
			(TextView) source.findViewById(ViewIds.yZ),
			(TextView) source.findViewById(ViewIds.zZ),
			(TextView) source.findViewById(ViewIds.AZ),
			(TextView) source.findViewById(ViewIds.BZ),
			
			(TextView) source.findViewById(ViewIds.CZ),
			(TextView) source.findViewById(ViewIds.DZ),
			(TextView) source.findViewById(ViewIds.EZ),
			(TextView) source.findViewById(ViewIds.FZ),
			(TextView) source.findViewById(ViewIds.HZ),
			
			(TextView) source.findViewById(ViewIds.IZ),
			(TextView) source.findViewById(ViewIds.JZ),
			(TextView) source.findViewById(ViewIds.KZ),
			(TextView) source.findViewById(ViewIds.LZ),
			(TextView) source.findViewById(ViewIds.MZ),
			
			(TextView) source.findViewById(ViewIds.NZ),
			(TextView) source.findViewById(ViewIds.OZ),
			(TextView) source.findViewById(ViewIds.PZ),
			(TextView) source.findViewById(ViewIds.QZ),
			(TextView) source.findViewById(ViewIds.SZ),
		};
		
		// Once again drawCount 7 is tested first, so the side views come to 35 whatever repeats
		// holds.
		if (currentGame.drawSettings.drawCount == 7) {
			sides = ArrayUtils.concatArrays(sides, new TextView[] {
				(TextView) source.findViewById(ViewIds.TZ),
				(TextView) source.findViewById(ViewIds.UZ),
				(TextView) source.findViewById(ViewIds.VZ),
				(TextView) source.findViewById(ViewIds.WZ),
				(TextView) source.findViewById(ViewIds.XZ),
			});
		} else if (currentGame.generatorParams.repeats > 30) {
			sides = ArrayUtils.concatArrays(sides, new TextView[] {
				(TextView) source.findViewById(ViewIds.TZ),
				(TextView) source.findViewById(ViewIds.UZ),
				(TextView) source.findViewById(ViewIds.VZ),
				(TextView) source.findViewById(ViewIds.WZ),
				(TextView) source.findViewById(ViewIds.XZ),
				
				(TextView) source.findViewById(ViewIds.YZ),
				(TextView) source.findViewById(ViewIds.ZZ),
				(TextView) source.findViewById(ViewIds.a00),
				(TextView) source.findViewById(ViewIds.b00),
				(TextView) source.findViewById(ViewIds.d00),
				
				(TextView) source.findViewById(ViewIds.e00),
				(TextView) source.findViewById(ViewIds.f00),
				(TextView) source.findViewById(ViewIds.g00),
				(TextView) source.findViewById(ViewIds.h00),
				(TextView) source.findViewById(ViewIds.i00),
				
				(TextView) source.findViewById(ViewIds.j00),
				(TextView) source.findViewById(ViewIds.k00),
				(TextView) source.findViewById(ViewIds.l00),
				(TextView) source.findViewById(ViewIds.m00),
				(TextView) source.findViewById(ViewIds.o00),
			});
		}
		
		return sides;
	}

	/**
	 * The local array is named labels and hides the labels field inside this method; the field,
	 * filled by getLabels, is not touched here. The result becomes headerViews.
	 */
	private TextView[] buildHeaderViews(View source, DrawGame currentGame) {
		
		TextView[] labels = new TextView[] {
			(TextView) source.findViewById(ViewIds.pX),
			(TextView) source.findViewById(ViewIds.LX),
			(TextView) source.findViewById(ViewIds.hY),
			(TextView) source.findViewById(ViewIds.DY),
			(TextView) source.findViewById(ViewIds.ZY),
			
			(TextView) source.findViewById(ViewIds.dZ),
			(TextView) source.findViewById(ViewIds.fZ),
			(TextView) source.findViewById(ViewIds.hZ),
			(TextView) source.findViewById(ViewIds.jZ),
			(TextView) source.findViewById(ViewIds.qX),
			
			(TextView) source.findViewById(ViewIds.sX),
			(TextView) source.findViewById(ViewIds.uX),
			(TextView) source.findViewById(ViewIds.wX),
			(TextView) source.findViewById(ViewIds.yX),
			(TextView) source.findViewById(ViewIds.AX),
			
			(TextView) source.findViewById(ViewIds.CX),
			(TextView) source.findViewById(ViewIds.EX),
			(TextView) source.findViewById(ViewIds.GX),
			(TextView) source.findViewById(ViewIds.IX),
			(TextView) source.findViewById(ViewIds.MX),
			
			(TextView) source.findViewById(ViewIds.OX),
			(TextView) source.findViewById(ViewIds.QX),
			(TextView) source.findViewById(ViewIds.SX),
			(TextView) source.findViewById(ViewIds.UX),
			(TextView) source.findViewById(ViewIds.WX),

			(TextView) source.findViewById(ViewIds.YX),
			(TextView) source.findViewById(ViewIds.aY),
			(TextView) source.findViewById(ViewIds.cY),
			(TextView) source.findViewById(ViewIds.eY),
			(TextView) source.findViewById(ViewIds.iY),
		};
		
		// Same size rule as the rows: 35 headers when drawCount is 7, otherwise 50 when repeats
		// exceeds 30.
		if (currentGame.drawSettings.drawCount == 7) {
			labels = ArrayUtils.concatArrays(labels, new TextView[] {
				(TextView) source.findViewById(ViewIds.kY),
				(TextView) source.findViewById(ViewIds.mY),
				(TextView) source.findViewById(ViewIds.oY),
				(TextView) source.findViewById(ViewIds.qY),
				(TextView) source.findViewById(ViewIds.sY),
			});
		} else if (currentGame.generatorParams.repeats > 30) {
			labels = ArrayUtils.concatArrays(labels, new TextView[] {
				(TextView) source.findViewById(ViewIds.kY),
				(TextView) source.findViewById(ViewIds.mY),
				(TextView) source.findViewById(ViewIds.oY),
				(TextView) source.findViewById(ViewIds.qY),
				(TextView) source.findViewById(ViewIds.sY),
				
				(TextView) source.findViewById(ViewIds.uY),
				(TextView) source.findViewById(ViewIds.wY),
				(TextView) source.findViewById(ViewIds.yY),
				(TextView) source.findViewById(ViewIds.AY),
				(TextView) source.findViewById(ViewIds.EY),
				
				(TextView) source.findViewById(ViewIds.GY),
				(TextView) source.findViewById(ViewIds.IY),
				(TextView) source.findViewById(ViewIds.KY),
				(TextView) source.findViewById(ViewIds.MY),
				(TextView) source.findViewById(ViewIds.OY),
				
				(TextView) source.findViewById(ViewIds.QY),
				(TextView) source.findViewById(ViewIds.SY),
				(TextView) source.findViewById(ViewIds.UY),
				(TextView) source.findViewById(ViewIds.WY),
				(TextView) source.findViewById(ViewIds.aZ),
			});
		}
		
		return labels;
	}
}
