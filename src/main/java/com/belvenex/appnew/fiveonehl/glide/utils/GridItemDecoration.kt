/*
 * getItemOffsets reserves space around each child according to the kind of layout manager, and
 * onDraw fills that space with the builder's colour. The Builder's fields are read again on every
 * layout pass, so changes made after build() still take effect. The exception is the paint colour,
 * which is fixed when the decoration is constructed.
 */
package com.belvenex.appnew.fiveonehl.glide.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing between list items, painted in the builder's colour. A vertical list or grid gets
 * horizontalSpacing between columns and verticalSpacing between rows (includeEdge adds them around
 * the outside too; showTopLine/showBottomLine above the first and below the last row); a horizontal
 * row gets horizontalSpacing between items; any other layout (flexbox) gets both after each item.
 */
class GridItemDecoration(private val builder: Builder) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = builder.color }

    override fun getItemOffsets(outRect: Rect, view: android.view.View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = state.itemCount
        val h = builder.horizontalSpacing
        val v = builder.verticalSpacing
        val edge = builder.includeEdge
        val manager = parent.layoutManager
        // GridLayoutManager extends LinearLayoutManager, so without this exclusion a horizontal
        // grid would be treated as a plain row.
        if (manager is LinearLayoutManager && manager !is GridLayoutManager && manager.orientation == RecyclerView.HORIZONTAL) {
            // Every item but the first gets h on its left. With includeEdge, the first item gets
            // it too and the last also gets h on its right.
            outRect.left = if (position > 0 || edge) h else 0
            outRect.right = if (position == count - 1 && edge) h else 0
        } else if (manager is LinearLayoutManager) {
            val grid = manager as? GridLayoutManager
            // A plain vertical list is treated as a grid of one column, in which each item's row
            // is its position.
            val span = grid?.spanCount ?: 1
            val column = grid?.spanSizeLookup?.getSpanIndex(position, span) ?: 0
            val row = grid?.spanSizeLookup?.getSpanGroupIndex(position, span) ?: position
            val lastRow = grid?.spanSizeLookup?.getSpanGroupIndex(count - 1, span) ?: (count - 1)
            // The split keeps the columns equal in width. With span 3, h 30 and no edge, the
            // columns get left/right 0/20, 10/10 and 20/0. With includeEdge they get 30/10, 20/20
            // and 10/30.
            outRect.left = if (edge) h - column * h / span else column * h / span
            outRect.right = if (edge) (column + 1) * h / span else h - (column + 1) * h / span
            // Every row but the first gets v above it, which separates the rows; the first row
            // gets it only with includeEdge or showTopLine.
            outRect.top = if (row > 0 || edge || builder.showTopLine) v else 0
            // Only the last row, found from the last item's group index, gets v below, and only
            // with includeEdge or showBottomLine.
            outRect.bottom = if (row == lastRow && (edge || builder.showBottomLine)) v else 0
        } else {
            // Other managers get h on the right and v at the bottom of each item, with no edge
            // handling.
            outRect.right = h
            outRect.bottom = v
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // A colour with zero alpha, including the default 0, skips drawing altogether.
        if (paint.alpha == 0) return
        val bounds = Rect()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The decorated bounds include offsets and margins. The four rectangles fill the
            // strips above, below, left and right of the child and leave the child's own area
            // unpainted.
            parent.getDecoratedBoundsWithMargins(child, bounds)
            c.drawRect(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), child.top.toFloat(), paint)
            c.drawRect(bounds.left.toFloat(), child.bottom.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat(), paint)
            c.drawRect(bounds.left.toFloat(), child.top.toFloat(), child.left.toFloat(), child.bottom.toFloat(), paint)
            c.drawRect(child.right.toFloat(), child.top.toFloat(), bounds.right.toFloat(), child.bottom.toFloat(), paint)
        }
    }

    /**
     * Takes chained calls for colour and spacing; showTopLine, showBottomLine and includeEdge have
     * no chained setter and are set as properties.
     */
    class Builder(private val context: Context?) {
        var color = 0
        var horizontalSpacing = 0
        var verticalSpacing = 0
        var showTopLine = false
        var showBottomLine = false
        var includeEdge = false

        fun setColorResource(@ColorRes res: Int) {
            // With a null context the colour falls back to 0, which onDraw treats as nothing to
            // paint.
            color = context?.let { ContextCompat.getColor(it, res) } ?: 0
        }

        fun color(@ColorRes res: Int) = apply { setColorResource(res) }

        fun horizontalMargin(px: Int) = apply { horizontalSpacing = px }

        fun verticalMargin(px: Int) = apply { verticalSpacing = px }

        fun build() = GridItemDecoration(this)
    }
}
