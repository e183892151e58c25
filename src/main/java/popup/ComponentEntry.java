/*
 * Pairs a popup element with an x/y offset and an order value; of these, only the element has a
 * getter.
 */
package popup;

//用于表示Component中每一项元素，包括偏移坐标、索引顺序及元素
public class ComponentEntry {
		private int offsetX;
		private int offsetY;
		private int order;
		private PopupElement element;
		
		public ComponentEntry()
		{
			order = 0;
			offsetX = 0;
			offsetY = 0;
			element = new PopupElement();
		}
		
		public ComponentEntry(int x, int y, int order, PopupElement element)
		{
			this.offsetX = x;
			this.offsetY = y;
			this.order = order;
			// The element is copied, but the copy shares its click and hover action lists with the
			// source element.
			this.element = new PopupElement(element);
		}
		
		public PopupElement getElement() {
			return element;
		}		
}
