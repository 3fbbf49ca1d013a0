package base.pdf.core.writer

import com.lowagie.text.Document
import com.lowagie.text.Image
import com.lowagie.text.Rectangle
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfStamper
import com.lowagie.text.pdf.PdfWriter
import java.io.File
import java.io.FileOutputStream

/** Appends the image at [imagePath] as a new page of its own size to the PDF at [pdfPath], making the file if it is absent. */
fun addImageToPdf(imagePath: String, pdfPath: String) {
    val image = Image.getInstance(imagePath)
    val pageSize = Rectangle(image.width, image.height)
    image.setAbsolutePosition(0f, 0f)
    val pdf = File(pdfPath)
    if (!pdf.exists()) {
        pdf.parentFile?.mkdirs()
        val document = Document(pageSize, 0f, 0f, 0f, 0f)
        PdfWriter.getInstance(document, FileOutputStream(pdf))
        document.open()
        document.add(image)
        document.close()
        return
    }
    val reader = PdfReader(pdf.readBytes())
    val stamper = PdfStamper(reader, FileOutputStream(pdf))
    val page = reader.numberOfPages + 1
    stamper.insertPage(page, pageSize)
    stamper.getOverContent(page).addImage(image)
    stamper.close()
}
